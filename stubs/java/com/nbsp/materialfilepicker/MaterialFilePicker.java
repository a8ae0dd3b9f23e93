// Stand-in for MaterialFilePicker's builder: starts FilePickerActivity for a result on the given
// activity.
package com.nbsp.materialfilepicker;

import android.app.Activity;
import android.content.Intent;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;

public class MaterialFilePicker {

    private Activity activity;
    private Integer requestCode;
    private boolean hiddenFiles;
    private CharSequence title;

    public MaterialFilePicker() {
    }

    public MaterialFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MaterialFilePicker withHiddenFiles(boolean show) {
        this.hiddenFiles = show;
        return this;
    }

    public MaterialFilePicker withTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public void start() {
        if (activity == null) {
            throw new RuntimeException("You must pass an Activity by calling withActivity method");
        }
        if (requestCode == null) {
            throw new RuntimeException("You must pass a request code by calling withRequestCode method");
        }
        // Only the hidden-files flag and the title go into this intent, while the library's start
        // also passes its filter and start-path settings.
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.ARG_SHOW_HIDDEN, hiddenFiles);
        intent.putExtra(FilePickerActivity.ARG_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }
}
