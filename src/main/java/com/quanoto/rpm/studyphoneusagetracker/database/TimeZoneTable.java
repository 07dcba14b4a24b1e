/*
 * Records the device time zone into timezone_changes. createRecord wraps a TimeZone, and
 * TimeZoneRecord turns it into its ID, a formatted UTC offset, a daylight-saving flag and the
 * capture time. There is no timestamp column and, unlike the Wi-Fi and sensor tables, no label.
 */
package com.quanoto.rpm.studyphoneusagetracker.database;

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable;
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeZoneTable extends BaseTable<TimeZoneTable.TimeZoneRecord, TimeZone> {

    public TimeZoneTable() {
        super(DatabaseKind.General, "timezone_changes", "CREATE TABLE IF NOT EXISTS timezone_changes (system_time INTEGER, is_on_dst INTEGER, timezone_name TEXT, timezone_offset TEXT);");
    }

    @Override
    public TimeZoneRecord createRecord(TimeZone timeZone) {
        return new TimeZoneRecord(timeZone, this);
    }

    static class TimeZoneRecord extends MaskedColumnTable<TimeZoneTable, TimeZone> {
        TimeZoneRecord(TimeZone timeZone, TimeZoneTable table) {
            super(timeZone, table, "timezone_name", "timezone_offset", "is_on_dst", "system_time");
        }

        @Override
        protected List<Object> getValues(TimeZone timeZone) {
            Calendar calendar = GregorianCalendar.getInstance(timeZone);
            // Both the offset and the DST flag are evaluated for the current instant, so the
            // offset already includes any daylight shift in effect.
            return Arrays.asList(timeZone.getID(), formatUtcOffset(timeZone.getOffset(calendar.getTimeInMillis())), timeZone.inDaylightTime(new Date()) ? 1 : 0, System.currentTimeMillis());
        }

        /**
         * Splits milliseconds into hours, truncated toward zero, and the remaining minutes.
         * 19800000 gives 5 and 30, formatted as 05:30. -12600000 gives -3 and -30; the minutes are
         * made positive and the result is formatted as -03:30. Positive offsets carry no plus
         * sign.
         */
        private String formatUtcOffset(long offset) {
            long hours = TimeUnit.MILLISECONDS.toHours(offset);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(offset) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(offset));
            if (minutes < 0) minutes *= -1;
            if (hours < 0) {
                // Locale.US keeps the digits ASCII whatever the device locale is.
                return String.format(Locale.US, "-%02d:%02d", Math.abs(hours), minutes);
            } else {
                return String.format(Locale.US, "%02d:%02d", hours, minutes);
            }
        }

        @Override
        protected String[] getSql() {
            return new String[0];
        }
    }
}
