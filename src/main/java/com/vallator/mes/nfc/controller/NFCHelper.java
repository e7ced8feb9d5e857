package com.vallator.mes.nfc.controller;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;

import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.module_login.ui.MainActivity;
import com.vallator.mes.nfc.model.bean.NFCEntity;

/**
 * Reads NFC tags through android.nfc. The activity set up here gets the tags by foreground
 * dispatch (as new intents) while it is resumed, and hands them to dealNFCTag.
 */
public class NFCHelper {

    /**
     * Receives what each tag holds.
     */
    public interface OnNFCListener {
        void onNFC(NFCEntity nfcEntity);
    }

    private static NFCHelper instance;

    private final NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private OnNFCListener onNFCListener;

    private NFCHelper(NfcAdapter nfcAdapter) {
        this.nfcAdapter = nfcAdapter;
    }

    /**
     * Returns null when the device has no NFC adapter.
     */
    public static synchronized NFCHelper getInstance() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(MyApplication.getAppContext());
        if (adapter == null) {
            return null;
        }
        if (instance == null || instance.nfcAdapter != adapter) {
            instance = new NFCHelper(adapter);
        }
        return instance;
    }

    /**
     * Tags are delivered to this activity, which must be on top of its task, as new intents.
     */
    public void setup(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The system adds the tag to the intent, so it must stay mutable.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        pendingIntent = PendingIntent.getActivity(activity, 0, intent, flags);
    }

    public void setOnNFCListener(OnNFCListener onNFCListener) {
        this.onNFCListener = onNFCListener;
    }

    /**
     * Called from onResume: every tag, of any kind, goes to the activity while it is in front.
     */
    public void onResumeNFC(Activity activity) {
        nfcAdapter.enableForegroundDispatch(activity, pendingIntent, null, null);
    }

    /**
     * Reads the text of the tag's first NDEF record and hands it to the listener.
     */
    public void dealNFCTag(Intent intent) {
        NFCEntity nfcEntity = new NFCEntity();
        nfcEntity.content = MainActivity.getNdefMsg(intent);
        if (onNFCListener != null) {
            onNFCListener.onNFC(nfcEntity);
        }
    }
}
