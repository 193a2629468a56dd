// Part of the FilePicker replacement (droidninja.filepicker, not served): builds the photo-picking
// request. The picked paths come back to onActivityResult under request code 233 as the string
// list extra "SELECTED_PHOTOS".
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class FilePickerBuilder {
    public static final int REQUEST_CODE_PHOTO = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private int maxCount = 9;
    private ArrayList<String> selectedFiles = new ArrayList<>();
    private int theme;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        this.selectedFiles = selectedFiles;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void pickPhoto(Activity activity) {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selectedFiles);
        intent.putExtra(FilePickerActivity.EXTRA_THEME, theme);
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }
}
