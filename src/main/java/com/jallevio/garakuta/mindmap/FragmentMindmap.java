/*
 * Edits one mind-map sheet. When the view is created it takes a DataSheet from the navigation
 * arguments, or builds a fresh unsaved one, and loads the sheet's JSON into the MainView. Both the
 * system back button and the home item end in onBack. onBack serializes the MainView back into the
 * sheet, inserts or updates it through DaoSheet, and pops the navigation stack. The menu actions
 * rename the sheet, clear the map, show help, or export the map as an image after a
 * storage-permission check and a confirmation. updateExplain shows the explanation image and text
 * only while the map is empty.
 */
package com.jallevio.garakuta.mindmap;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.navigation.Navigation;

import com.jallevio.garakuta.dialog.DialogMessage;
import com.jallevio.garakuta.dialog.DialogName;
import com.jallevio.garakuta.dialog.DialogQuestion;
import com.jallevio.garakuta.dialog.DialogResource;
import com.jallevio.garakuta.mindmap.data.DaoSheet;
import com.jallevio.garakuta.mindmap.data.DataSheet;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**********************************************************************/
public class FragmentMindmap extends FragmentBase {
    private static final String TAG = "FragmentSheetList";

    /**
     * The sheet being edited. An id of -1 marks a sheet not yet stored. Its title changes on
     * rename, and its mindmap string is rewritten in onBack.
     */
    private DataSheet mDataSheet = null;
    private View mView;
    private MainView mMainView;
    private ImageView mImageExplain;
    private TextView mTextExplain;
    /**
     * Created in onCreateView, and used only by exportImg to get the target pictures folder.
     */
    private FileHelper mFileHelper;


    /**********************************************************************/
    /**
     * マインドマップの画像をエクスポート
     */
    private void exportImg(String title) {
        ActivityMain activityMain = getActivityMain();
        if(activityMain == null) {
            return;
        }

        // A snapshot of the current map taken from the view, shared by both export paths.
        Bitmap bitmap = mMainView.getBitmap();

        // On Android Q and later the PNG is written to FileHelper's pictures folder and the full
        // path is shown. Older versions hand the bitmap to MediaStore under the sheet title and
        // only log the returned path.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Calendar calendar = Calendar.getInstance();
            // The name is title_YYYYMMDD_HHMMSS.png. Calendar.MONTH counts from zero, hence the
            // +1, and %02d pads, so month 3 and minute 7 become "03" and "07".
            File image = new File(mFileHelper.PICTURES_FOLDER, String.format(
                    "%s_%d%02d%02d_%02d%02d%02d%s",
                    title,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
                    ".png"
            ));
            FileHelper.writeImageFile(bitmap, image, activityMain);
            Toast toast = Toast.makeText(activityMain, activityMain.getString(R.string.exported_to) + image.getAbsolutePath(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        else {
            String ImagePath = MediaStore.Images.Media.insertImage(activityMain.getContentResolver(), bitmap, title, "");
            Log.v(TAG, "exportImg ImagePath = " + ImagePath);
            Toast toast = Toast.makeText(activityMain, R.string.successfully_exported, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    /**********************************************************************/
    /**
     * 文字列からロード
     */
    private void loadFromString(String mindmap) {
        Context context = getContext();
        if(context == null) {
            return;
        }

        try {
            // Expected shape: an object with a numeric "scale" and an "items" array whose entries
            // carry "drawable_type" set to the Node or Edge class name; entries of any other type
            // are skipped.
            JSONObject json = new JSONObject(mindmap);
            {
                // The space is reset with the saved scale before any item is added.
                mMainView.resetSpace((float)json.getDouble("scale"));
            }
            JSONArray jsonArray = json.getJSONArray("items");
            for(int ii = 0; ii < jsonArray.length(); ii ++) {
                // Items are added in array order, and each Edge is built from
                // getAllClassDrawables() at that moment, so an edge only sees the items that
                // precede it.
                if(jsonArray.getJSONObject(ii).getString("drawable_type").equals(Node.class.getName())) {
                    mMainView.addDrawable(Node.fromJson(jsonArray.getJSONObject(ii), mMainView));
                }
                else if(jsonArray.getJSONObject(ii).getString("drawable_type").equals(Edge.class.getName())) {
                    mMainView.addDrawable(Edge.fromJson(jsonArray.getJSONObject(ii), mMainView.getAllClassDrawables(), mMainView));
                }
            }
            // This is reached only if every item parsed. Any exception, such as bad JSON or a
            // missing key, stops at that item and shows load_error; items added before the failure
            // stay in the view.
            mMainView.setSavePending(false);
        }
        catch (Exception e) {
            Toast.makeText(context, R.string.load_error, Toast.LENGTH_LONG).show();
        }
    }


    /**********************************************************************/
    /*
     * マインドマップが真っ新かどうかで、説明画像をどうするかを決める
     */
    public void updateExplain() {
        // Called at the end of onCreateView, after loading, and also available to MainView through
        // mParentFragment.
        if(mMainView.isEmpty()) {
            mImageExplain.setVisibility(View.VISIBLE);
            mTextExplain.setVisibility(View.VISIBLE);
        }
        else {
            mImageExplain.setVisibility(View.GONE);
            mTextExplain.setVisibility(View.GONE);
        }
    }


    /**********************************************************************/
    /**
     * [override]
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * Show window.
         */
        super.onCreate(savedInstanceState);

        // Inflated without a parent; the view is returned at the end and also used later to find
        // the NavController.
        mView = inflater.inflate(R.layout.fragment_mindmap, null);
        mMainView = mView.findViewById(R.id.MainViewID);
        mImageExplain = mView.findViewById(R.id.image_explain);
        mTextExplain = mView.findViewById(R.id.text_explain);
        mFileHelper = new FileHelper(getContext());

        // for reflesh explain.
        mMainView.mParentFragment = this;

        {
            /**
             * "Intent Parameters".
             */
            FragmentMindmapArgs args = FragmentMindmapArgs.fromBundle(getArguments());
            // fromBundle throws if the "DataSheet" key is absent, but a present null value is
            // allowed and means a new sheet.
            mDataSheet = args.getDataSheet();
            if (mDataSheet == null) {
                /**
                 * Create new sheet.
                 */
                mDataSheet = new DataSheet();
                mDataSheet.id = -1; // means, mDataSheet has not been written to the DB yet.
                mDataSheet.create_time = Calendar.getInstance().getTimeInMillis();
                mDataSheet.update_time = mDataSheet.create_time;
                mDataSheet.title = getString(R.string.new_working_area);
                mDataSheet.mindmap = null;
            }
            else {
                // Only non-empty strings are parsed, since an empty string would fail JSON parsing
                // and show the load error.
                if(mDataSheet.mindmap != null && !mDataSheet.mindmap.isEmpty()) {
                    loadFromString(mDataSheet.mindmap);
                }
                setTitle(mDataSheet.title);
            }
        }

        Context context = getContext();
        if(context != null) {
            // The help dialog opens automatically once: the preference is cleared before it is
            // shown, so later visits skip it.
            if(AppPreference.getIsShownMindMap(context)) {
                {
                    AppPreference.setIsShownMindMap(context, false);
                }
                onMenuHelp();
            }
        }

        {
            /**
             * Set option menu
             */
            setHasOptionsMenu(true);
        }
        {
            /**
             * Show Title and Home button.
             */
            setHomeButtonEnabled(true);
        }
        {
           /* Add this callback to the AppCompatActivity's OnBackPressedDispatcher, for as long as
             * this view lives.
             */
            getActivityMain().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mOnBackPressedCallback);
        }
        {
            // Runs after any load, so the explanation is hidden for a sheet that already has
            // content.
            updateExplain();
        }

        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The callback is tied to the view lifecycle and is also enabled only while resumed, so
        // back presses while paused go to other handlers.
        mOnBackPressedCallback.setEnabled(true);
    }


    @Override
    public void onPause() {
        super.onPause();
        mOnBackPressedCallback.setEnabled(false);
    }


    /**********************************************************************/
    /*
     * set options menu
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_mindmap, menu);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every handled item returns true, and unknown ids go to FragmentBase. Home is caught
        // here, so the base-class case is not reached for it.
        switch(item.getItemId()) {
        case R.id.menu_rename:
            onMenuRename();
            break;
        case R.id.menu_export:
            onMenuExport();
            break;
        case R.id.menu_clear_sheet:
            onMenuClearSheet();
            break;
        case R.id.menu_help:
            onMenuHelp();
            break;
        case android.R.id.home:
            onBack();
            break;
        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**********************************************************************/
    /**
     * Called when the user presses 'back' in this fragment.
     */
    @Override
    public boolean onBack() {
        ActivityMain activityMain = getActivityMain();

        // The timestamp and JSON snapshot are written before the insert-or-update choice, so both
        // paths store the latest map.
        DaoSheet daoSheet = activityMain.getDBSheet().daoSheet();
        mDataSheet.update_time = Calendar.getInstance().getTimeInMillis();
        mDataSheet.mindmap = mMainView.toJson().toString();

        /**
         * Save current data to mDataSheet.
         */
        if(mDataSheet == null || mDataSheet.id == -1) {
            if(mDataSheet.title == null || mDataSheet.title.isEmpty()) {
                /**
                 * Discard the DataSheet.
                 */
                ;
            }
            else {
                /**
                 * Save the new DataSheet to the DB.
                 */
                mDataSheet.id = 0;
                daoSheet.insertAll(mDataSheet);

                // After the insert, the local object is replaced by the DAO's row at index
                // count()-1.
                mDataSheet = daoSheet.getByIndex(daoSheet.count() - 1);
            }
        }
        else {
            /**
             * Update the Data in the DB.
             */
            daoSheet.update(mDataSheet);
        }

        // The stack is popped in every case, including a discarded sheet, so leaving always
        // returns to the previous destination.
        Navigation.findNavController(mView).popBackStack();
        return true;
    }


    /**********************************************************************/
    /**
     * Help.
     */
    private void onMenuHelp() {
        DialogResource dialog = new DialogResource();
        {
            // The help layout is inflated here and given to the dialog, which shows it as a child
            // fragment.
            dialog.mView = getLayoutInflater().inflate(R.layout.help, null);
        }
        dialog.show(getChildFragmentManager(), null);
    }


    /**********************************************************************/
    /**
     * Clear the mind map.
     */
    private void onMenuClearSheet() {
        // Nothing changes until OK is pressed; cancelling leaves both the map and its pending-save
        // flag as they were.
        DialogQuestion dialog = new DialogQuestion();
        {
            dialog.mMessage = getString(R.string.message_clear_sheet);
            dialog.mOkClickListener = (d, w) -> {
                // Drop the pending save and reset the map.
                mMainView.setSavePending(false);
                mMainView.resetSpace();
            };
        }
        dialog.show(getChildFragmentManager(), null);
    }


    /**********************************************************************/
    /**
     * Export the mind map in the image data.
     */
    private void onMenuExport() {
        ActivityMain activityMain = getActivityMain();
        if(activityMain == null) {
            return;
        }

        // An empty map only produces a toast; no permission is requested.
        if(mMainView.isEmpty()) {
        Toast toast = Toast.makeText(activityMain, R.string.nothing_to_export, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        else {
            // The confirmation dialog is created only inside onGranted, so it appears once the
            // write permission is granted.
            Permissions.check(activityMain, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissionHandler() {
                @Override
                public void onGranted() {
                    Log.v(TAG, "onMenuExport::onGranted >>");
                    DialogQuestion dialog = new DialogQuestion();
                    dialog.mMessage = getString(R.string.message_export_image);
                    dialog.mOkClickListener = (d, w) -> {
                        // The title is read when OK is pressed, so a rename done earlier names the
                        // export.
                        exportImg(mDataSheet.title);
                    };
                    dialog.show(getChildFragmentManager(), null);
                    Log.v(TAG, "onMenuExport::onGranted <<");
                }
            });
        }
    }


    /**********************************************************************/
    /**
     * Rename. Change the title of this MindMap.
     */
    private void onMenuRename() {
        DialogName dialog = new DialogName();
        {
            dialog.setTitle(getString(R.string.menu_rename));
            // The dialog opens prefilled with the current title.
            dialog.setName(mDataSheet.title);
            // RUNNABLE : on OK button.
            dialog.mOkClickListener = (d, w) -> {
                /**
                 * Update the title of the mDataSheet.
                 */
                String name = dialog.mEditText.getText().toString();
                // An empty name shows an error dialog and keeps the old title.
                if (name == null || name.isEmpty()) {
                    /**
                     * Error : No name.
                     */
                    DialogMessage dlg = new DialogMessage();
                    {
                        dlg.mMessage = getString(R.string.message_error_no_name);
                    }
                    dlg.show(getChildFragmentManager(), null);
                } else {
                    /**
                     * Set the title of this Activity.
                     */
                    mDataSheet.title = name;
                    setTitle(mDataSheet.title);
                }
            };
        }
        dialog.show(getChildFragmentManager(), null);
    }


    /**********************************************************************/
    // Use OnBackPressedCallback when need to explicitly control the enabled state.
    private final OnBackPressedCallback mOnBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            onBack();
        }
    };
}
