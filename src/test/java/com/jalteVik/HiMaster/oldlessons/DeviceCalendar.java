/*
 * Registered under the calendar authority, it answers every query with one calendar whose _ID is
 * "1". It keeps the values of each insert into a path ending in "events" in a list the tests can
 * read. getType gives null, and delete and update change nothing and report 0.
 */
package com.jalteVik.HiMaster.oldlessons;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The device's calendar (com.android.calendar), which a phone has and Robolectric lacks: one calendar, events kept. */
public class DeviceCalendar extends ContentProvider {
    /**
     * Package-private so tests in this package can read the inserted events, in insertion order.
     */
    final List<ContentValues> events = new ArrayList<>();

    /**
     * Returns the created provider so a test keeps a handle on its events list.
     */
    static DeviceCalendar install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = CalendarContract.AUTHORITY;
        return Robolectric.buildContentProvider(DeviceCalendar.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The uri, projection and selection are ignored: any query gets the same single-row
        // cursor.
        MatrixCursor calendars = new MatrixCursor(new String[] {CalendarContract.Calendars._ID});
        calendars.addRow(new Object[] {"1"});
        return calendars;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri.getPath().endsWith("events")) {
            events.add(values);
        }
        // The returned id is the event count after the insert, so the first event gets id 1; an
        // insert elsewhere returns the current count unchanged.
        return ContentUris.withAppendedId(uri, events.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
