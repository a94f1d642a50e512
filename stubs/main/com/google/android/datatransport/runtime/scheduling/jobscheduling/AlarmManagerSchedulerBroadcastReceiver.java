package com.google.android.datatransport.runtime.scheduling.jobscheduling;

/**
 * Stands in for the Google data-transport library's alarm receiver, which cannot be had here.
 * The app reads only its static field a; nothing registers or sends to it.
 */
public class AlarmManagerSchedulerBroadcastReceiver {
    public static int a;
}
