package com.vallator.mes.module_webview.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.vallator.mes.module_webview.R;

/**
 * Centred dialog with a code input and a confirm button, which hands the entered text to the
 * CdClickListener. The dialog stays open until hide().
 */
public class CenterDialogUtil {

    private Dialog dialog;
    private EditText et;

    public void initDialog(Context context, CdClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dia_center_code, null);
        et = view.findViewById(R.id.et_code);
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> listener.onConfirm(et.getText().toString().trim()));
        dialog = new Dialog(context);
        dialog.setContentView(view);
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.dismiss();
    }

    public EditText getEt() {
        return et;
    }
}
