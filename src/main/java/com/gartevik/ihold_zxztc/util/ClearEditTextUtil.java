/*
 * Runs one voice-input session for an EditText. viewShow checks that recognition is available and
 * that recording is permitted, then creates a SpeechRecognizer, shows a cancelable dialog and
 * starts free-form zh-CN recognition. The listener inserts the first result at the cursor, or
 * shows a message on error, and dismisses the dialog in both cases. Dismissing the dialog destroys
 * the recognizer, so each viewShow call creates a fresh one.
 */
package com.gartevik.ihold_zxztc.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * 语音输入：识别的文字插入到输入框的光标处
 */
public class ClearEditTextUtil {
    private Activity activity;
    private EditText editText;
    private SpeechRecognizer speechRecognizer;
    private AlertDialog dialog;

    public ClearEditTextUtil(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    /**
     * 显示语音输入对话框并开始识别
     */
    public void viewShow() {
        if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
            ToastUtil.showMessage(activity, "当前设备不支持语音输入");
            return;
        }
        // 未授权录音时先申请权限，授权后再次点击即可输入
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            return;
        }
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        speechRecognizer.setRecognitionListener(new MyRecognitionListener());
        dialog = new AlertDialog.Builder(activity)
                .setTitle("语音输入")
                .setMessage("请说话…")
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The cancel button, the back key and both listener dismissals all end
                        // here, so each session's recognizer is released.
                        speechRecognizer.destroy();
                    }
                })
                .show();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        speechRecognizer.startListening(intent);
    }

    private class MyRecognitionListener implements RecognitionListener {
        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (texts != null && texts.size() > 0) {
                // getSelectionStart returns -1 when the field has no selection, so it is clamped
                // to 0 and the text goes at the start. Only the first candidate is inserted.
                int start = Math.max(editText.getSelectionStart(), 0);
                editText.getText().insert(start, texts.get(0));
            }
            // The dialog is dismissed whether or not any text came back, which also destroys the
            // recognizer.
            dialog.dismiss();
        }

        @Override
        public void onError(int error) {
            // Every error code gets the same message.
            ToastUtil.showMessage(activity, "没有识别到语音，请重试");
            dialog.dismiss();
        }

        /**
         * The remaining callbacks are not used for one-shot input and stay empty.
         */
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
