/*
 * Stores Wi-Fi scan results as rows of the scan_result table, one ScanResultRecord per ScanResult.
 * Unlike LocationTable it implements Labeled and returns system_time as its label.
 */
package com.quanoto.rpm.studyphoneusagetracker.database;

import android.net.wifi.ScanResult;

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable;
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind;
import com.quanoto.rpm.datastoragemodule.api.labels.Labeled;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable;

import java.util.Arrays;
import java.util.List;

public class ScanResultTable extends BaseTable<ScanResultTable.ScanResultRecord, ScanResult> implements Labeled {

    public ScanResultTable() {
        super(DatabaseKind.General, "scan_result", "CREATE TABLE IF NOT EXISTS scan_result (system_time INTEGER, timestamp INTEGER, frequency INTEGER, level INTEGER, bssid TEXT, ssid TEXT, capabilities TEXT);");
    }

    @Override
    public ScanResultRecord createRecord(ScanResult scanResult) {
        return new ScanResultRecord(scanResult, this);
    }

    @Override
    public String getLabel() {
        // The label names the column that is filled from System.currentTimeMillis() when the
        // record is built.
        return "system_time";
    }

    static class ScanResultRecord extends MaskedColumnTable<ScanResultTable, ScanResult> {

        ScanResultRecord(ScanResult result, ScanResultTable table) {
            super(result, table, "bssid", "ssid", "capabilities", "frequency", "level", "timestamp", "system_time");
        }

        @Override
        protected List<Object> getValues(ScanResult result) {
            // The seven values follow the constructor's column order. ScanResult.timestamp counts
            // microseconds since boot, so it is on a different clock and scale from the
            // millisecond system_time.
            return Arrays.asList(result.BSSID, result.SSID, result.capabilities, result.frequency, result.level, result.timestamp, System.currentTimeMillis());
        }

        @Override
        protected String[] getSql() {
            // Names two of the seven columns, bssid and ssid; the other record types in this
            // package return other lists or none.
            return new String[]{"bssid", "ssid"};
        }
    }
}
