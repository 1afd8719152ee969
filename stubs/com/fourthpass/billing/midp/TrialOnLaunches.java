/*
 * Stand-in for the billing library's TrialOnLaunches, which no registry serves: a trial that
 * expires after a fixed number of launches. The launches used are kept in an RMS record store.
 * It answers unpaid: no purchase, key, date or setting lifts the limit.
 */
package com.fourthpass.billing.midp;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class TrialOnLaunches {
    /** Launches the trial allows. */
    public static final int TRIAL_LAUNCHES = 5;
    private static final String STORE = "TrialOnLaunches";

    private TrialOnLaunches() {
    }

    /** Whether the launches used have reached the trial limit. */
    public static boolean expirationOnLaunches(MIDlet midlet) {
        return launchesUsed() >= TRIAL_LAUNCHES;
    }

    /** Records this launch as used. */
    public static void setIsCheckedExpiration() {
        byte[] count = new byte[] {(byte) (launchesUsed() + 1)};
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                if (store.getNumRecords() == 0) {
                    store.addRecord(count, 0, 1);
                } else {
                    store.setRecord(1, count, 0, 1);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println("Trial Error: " + e);
        }
    }

    private static int launchesUsed() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                return store.getNumRecords() == 0 ? 0 : store.getRecord(1)[0];
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            // A store that can't be read counts as a used-up trial.
            return TRIAL_LAUNCHES;
        }
    }
}
