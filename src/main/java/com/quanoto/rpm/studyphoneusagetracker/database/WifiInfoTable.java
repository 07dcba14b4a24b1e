/*
 * Stores snapshots of the current Wi-Fi connection in wifi_info, one WifiInfoRecord per WifiInfo,
 * labeled by the system_time column like ScanResultTable.
 */
package com.quanoto.rpm.studyphoneusagetracker.database;

import android.net.wifi.WifiInfo;

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable;
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind;
import com.quanoto.rpm.datastoragemodule.api.labels.Labeled;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable;

import java.util.Arrays;
import java.util.List;

public class WifiInfoTable extends BaseTable<WifiInfoTable.WifiInfoRecord, WifiInfo> implements Labeled {

    public WifiInfoTable() {
        super(DatabaseKind.General, "wifi_info", "CREATE TABLE IF NOT EXISTS wifi_info (system_time INTEGER, rssi INTEGER, link_speed INTEGER, network_id INTEGER, bssid TEXT, ssid TEXT, mac_address TEXT, supplicant_state TEXT);");
    }

    @Override
    public WifiInfoRecord createRecord(WifiInfo wifiInfo) {
        return new WifiInfoRecord(wifiInfo, this);
    }

    @Override
    public String getLabel() {
        return "system_time";
    }

    static class WifiInfoRecord extends MaskedColumnTable<WifiInfoTable, WifiInfo> {

        WifiInfoRecord(WifiInfo wifiInfo, WifiInfoTable table) {
            // Column names are listed alphabetically with system_time last, which differs from the
            // CREATE TABLE order; getValues follows this list's order.
            super(wifiInfo, table, "bssid", "link_speed", "mac_address", "network_id", "rssi", "ssid", "supplicant_state", "system_time");
        }

        @Override
        protected List<Object> getValues(WifiInfo wifiInfo) {
            // Seven WifiInfo getters in the constructor's order, followed by the wall-clock time
            // at the moment the record is built.
            return Arrays.asList(wifiInfo.getBSSID(), wifiInfo.getLinkSpeed(), wifiInfo.getMacAddress(),
                    wifiInfo.getNetworkId(), wifiInfo.getRssi(), wifiInfo.getSSID(),
                    wifiInfo.getSupplicantState(), System.currentTimeMillis());
        }

        @Override
        protected String[] getSql() {
            // Names four of the eight columns: every column except link_speed, rssi,
            // supplicant_state and system_time.
            return new String[]{"bssid", "mac_address", "network_id", "ssid"};
        }
    }
}
