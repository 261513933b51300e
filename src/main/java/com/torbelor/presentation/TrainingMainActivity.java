/*
 * Builds the training screen from the local ORMLite database: a sorted list of training categories
 * and, when mIsPhone is false, featured PDF, video and audio slots filled from the CDTraining
 * table. Tapping a category opens TrainingDetailActivity with that category's id and title.
 * Tapping a featured slot hands its item to MyDownloadManager, and each slot's pair of buttons
 * adds the item to or removes it from the static CommonAPI.mTrainingItemsSelectedToEmail map,
 * which the e-mail button later turns into one message grouped by type. The refresh button starts
 * UpdateCheckService; its completion broadcast, received only between onResume and onPause,
 * rebuilds both the list and the slots. Download-all gathers every uncached file path and passes
 * it to DownloadHelper, whose callbacks drive a progress panel on the UI thread until the task
 * finishes or is cancelled.
 */
package com.torbelor.presentation;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.model.CDTraining;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.Training;
import com.torbelor.utils.CommonAPI;
import com.torbelor.webservice.DownloadHelper;
import com.torbelor.webservice.DownloadImageTask;
import com.torbelor.webservice.MyDownloadManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TrainingMainActivity extends BaseActivity {

    /**
     * Built from the runtime class, so a subclass would log under its own simple name.
     */
    private final String LOG_TAG = getClass().getSimpleName();
    private ListView listView;

    /**
     * A new adapter is built each time the categories are reloaded, because
     * getCategoriesAndFeaturedItems swaps categoryList for a new ArrayList that an older adapter
     * would never see.
     */
    private ArrayAdapter<Category> listAdapter;
    /**
     * Replaced on every call to getCategoriesAndFeaturedItems and kept sorted by name, so list
     * positions index into it directly in the item click handler.
     */
    ArrayList<Category> categoryList;
    /**
     * Static so the static nested adapters can read it in getView; it also survives from one
     * instance of this activity to the next, and null means no row is highlighted.
     */
    static Integer selected_position = null;
    /**
     * Filled lazily by getHelper and released in onDestroy; null means this activity holds no
     * reference to the helper.
     */
    private DatabaseHelper dbHelper;
    private TextView tvProgressIndicatorFile, tvProgressIndicatorFileSize;
    private ImageButton ibCancelDownload;
    // set number for how many of each section for logic to determine which wrapper to use.
    private int numPdf = 0;
    /**
     * 0 selects iVideo1 and 1 selects iVideo2; at 2 there is no slot left and further featured
     * videos are skipped.
     */
    private int numVid = 0;
    /**
     * 0, 1 and 2 select iAudio1, iAudio2 and iAudio3; at 3 further featured audio items are
     * skipped.
     */
    private int numAud = 0;

    /**
     * Holds the dialog shown most recently, the reminder or the download warning, so onPause can
     * dismiss it.
     */
    AlertDialog alertDialog;
    boolean testme;

    /**
     * The running download-all task; its mIsRunning, mCurrentFile and mNumLeftToDownload fields
     * are read and written directly from this activity.
     */
    private DownloadHelper mDownloadHelper;
    /**
     * Decoded file paths of the items not yet cached; the same list object is handed to
     * DownloadHelper and cleared when it finishes.
     */
    private ArrayList<String> mTrainingListToDownload;
    private List<CDTraining> mTrainingList;
    /**
     * Progress panel for download-all: made visible when a download starts, hidden on finish or
     * cancel.
     */
    private RelativeLayout rlDownloadAll;

    /**
     * Releases the database helper once and nulls the field, so a second call does nothing and a
     * later getHelper would acquire it again; each getHelper acquisition is thereby paired with
     * one releaseHelper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }

    /**
     * Acquires the ORMLite helper on first use and caches it, so the rest of the activity shares
     * one reference that onDestroy releases.
     */
    private DatabaseHelper getHelper() {
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return dbHelper;
    }

    /**
     * Registers for the full-library-refresh broadcast each time the screen resumes; onPause
     * unregisters it, so the two calls stay paired and refresh results arrive only while the
     * screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter f = new IntentFilter("com.torbelor.presentation.action.FULL_LIBRARY_REFRESH_COMPLETE");
        registerReceiver(mLibraryRefreshCompleteBroadcastReceiver, f);
    }

    /**
     * Dismisses any open dialog before the window goes away, then drops the receiver registered in
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        unregisterReceiver(mLibraryRefreshCompleteBroadcastReceiver);
    }

    /**
     * On a finished library refresh, reloads categories and featured slots, then sets a fresh
     * adapter for the current form factor, since the old adapter still points at the replaced
     * list.
     */
    private BroadcastReceiver mLibraryRefreshCompleteBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent i) {
            getCategoriesAndFeaturedItems();
            if (mIsPhone) {
                listAdapter = new CategoryPhoneArrayAdapter(TrainingMainActivity.this, categoryList);
            } else {
                listAdapter = new CategoryArrayAdapter(TrainingMainActivity.this, categoryList);
            }
            listView.setAdapter(listAdapter);
        }
    };

    /**
     * Order matters here: the layout must be set before findViews and findViewById, and
     * getCategoriesAndFeaturedItems must run before the adapter is built because it creates
     * categoryList.
     */
    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);

        setContentView(R.layout.activity_training);

        findViews();

        ImageButton btnback = (ImageButton) findViewById(R.id.BackButton);
        if (btnback != null) {
            btnback.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    // Starts HomeActivity as a new activity rather than finishing this one.
                    Intent myintent = new Intent(view.getContext(), HomeActivity.class);
                    startActivity(myintent);
                }
            });
        }

        ImageButton btnhelp = (ImageButton) findViewById(R.id.HelpButton);
        if (btnhelp != null) {
            btnhelp.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    // Opens the help address kept in the web_link_help string resource with
                    // whatever app handles ACTION_VIEW.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getResources().getString(R.string.web_link_help)));
                    startActivity(browserIntent);
                }
            });
        }

        ImageButton btnemailSelected = (ImageButton) findViewById(R.id.emailAllSelectedButton);
        if (btnemailSelected != null) {
            btnemailSelected.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    emailAllSelectedAction();
                }
            });
        }


        // First load of categories and, when mIsPhone is false, of the featured slots.
        getCategoriesAndFeaturedItems();

        if (mIsPhone) {
            listAdapter = new CategoryPhoneArrayAdapter(this, categoryList);
        } else {
            listAdapter = new CategoryArrayAdapter(this, categoryList);
        }
        // The receiver uses this field too, so it must be set before onResume registers that
        // receiver.
        listView = (ListView) findViewById(R.id.training_list_view);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stores the tapped position statically and forces a redraw, so the adapter's
                // getView paints that row with the selected colours.
                selected_position = position;
                listView.invalidate();
                listAdapter.notifyDataSetChanged();

                try {
                    Intent intent = new Intent(view.getContext(), TrainingDetailActivity.class);

                    Bundle myData = new Bundle();
                    // The id passed on is the category id from Training.getCatId, not the list
                    // position.
                    myData.putInt("id", categoryList.get(position).getId());
                    Log.i("devlog", "id id id: " + categoryList.get(position).getId());
                    myData.putString("title", categoryList.get(position).getName());

                    intent.putExtras(myData);
                    startActivity(intent);
                } catch (Exception e) {
                    // Any failure while building or starting the detail intent is shown to the
                    // user as a toast with the exception message.
                    Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

        });

        // ------ Display offline download reminder

        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // Defaults to true, so the reminder appears on every creation until the user picks the
        // no-more button.
        final Boolean showReminder = preferences.getBoolean("SHOW_OFFLINE_REMINDER_FOR_TRAINING", true);

        if (showReminder) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // set title
            alertDialogBuilder.setTitle(R.string.flipchart_reminder_title)
                    // set dialog message
                    .setMessage(R.string.flipchart_reminder_description)
                            // Okay Button removes dialog only
                    .setNegativeButton(
                            R.string.flipchart_reminder_okay,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    // Only closes the dialog; the preference stays true and the
                                    // reminder returns next time.
                                    dialog.dismiss();
                                }
                            }
                    )
                            // No more button sets shared preferences
                            // SHOW_OFFLINE_REMINDER_FOR_TRAINING to false
                    .setPositiveButton(R.string.flipchart_reminder_no_more,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int which) {

                                    // commit writes synchronously, so the next onCreate already
                                    // reads false and skips the reminder.
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("SHOW_OFFLINE_REMINDER_FOR_TRAINING", false);
                                    editor.commit();
                                }
                            });

            // create alert dialog
            alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }



        // Shows the refresh button and, when its layout params support margins, moves it 80 pixels
        // in from the right edge.
        ImageButton refreshButton = (ImageButton) findViewById(R.id.ibRefresh);
        refreshButton.setVisibility(View.VISIBLE);
        if (refreshButton != null) {
            if (refreshButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) refreshButton.getLayoutParams();
                p.setMargins(0, 0, 80, 0);
                refreshButton.requestLayout();
            }

            refreshButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // Only starts the update service; the list changes later, when its completion
                    // broadcast arrives.
                    refreshAction();
                }
            });
        }

        // One builder is reused for every click on download-all; each click sets its title,
        // message and buttons again and creates a new dialog from it.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Detaches the download-all button from its parent layout, so it no longer shows on this
        // screen.
        ImageButton downloadAllButton = (ImageButton) findViewById(R.id.ibDownloadAll);
        if (downloadAllButton != null) {
            ViewGroup layout1 = (ViewGroup) downloadAllButton.getParent();
            if (null != layout1) {
                layout1.removeView(downloadAllButton);
            }
        }

        // Looks the button up by id again; the warning dialog below is wired only if a view with
        // that id is still in the hierarchy.
        ImageButton downloadAllButton1 = (ImageButton) findViewById(R.id.ibDownloadAll);
        if (downloadAllButton1 != null) {
            downloadAllButton1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    alertDialogBuilder.setTitle(R.string.training_download_warning_title)
                            // set dialog message
                            .setMessage(R.string.training_download_warning_description)
                            // Okay Button starts downloading everything
                            .setPositiveButton(
                                    R.string.training_download_warning_okay,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Confirming the warning starts collecting and
                                            // downloading every uncached item.
                                            downloadAllAction();
                                        }
                                    }
                            )
                            // Other button cancels the dialog
                            .setNegativeButton(R.string.training_download_warning_no_more,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                    // create alert dialog
                    alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                }
            });
        }
    }

    /**
     * Rebuilds categoryList from the Training table, one Category per row, sorted by name. When
     * mIsPhone is false it then walks the CDTraining rows in query order and fills featured slots
     * with items whose featured flag is 1 and whose category id is positive. Example: featured
     * rows video A, pdf B, video C, video D, audio E fill iVideo1 with A, iPDF with B, iVideo2
     * with C, skip D, and fill iAudio1 with E. Each filled slot gets text, thumbnail, cache
     * indicator, a click handler and e-mail selection buttons.
     */
    private void getCategoriesAndFeaturedItems() {

        categoryList = new ArrayList<Category>();

        List<Training> trainings = getHelper().getTrainingDao().queryForAll();

        for (Training training : trainings) {
            Category category = new Category(training.getCatId(), training.getName());
            categoryList.add(category);
        }
        // Uses Category.compareTo, so names sort case-insensitively; Collections.sort is stable,
        // so names equal ignoring case keep their query order.
        Collections.sort(categoryList);

        // Phone layouts have no featured slots, so only the category list is built.
        if (mIsPhone) { return; }

        // Each load, a refresh's too, fills the featured slots from the first one again.
        numPdf = 0;
        numVid = 0;
        numAud = 0;

        RuntimeExceptionDao<CDTraining, Integer> CDtrainingDao = getHelper().getCDTrainingDao();
        List<CDTraining> trainingList = CDtrainingDao.queryForAll();

        View theView = null;

        for (final CDTraining cdt : trainingList) {
            // Reset each pass so the e-mail block below only runs for a slot filled in this
            // iteration; an item whose type has no free slot leaves it null.
            theView = null;
            try {

                int category_id = cdt.getCategoryId();

                // Items that are not featured, or that have a category id of 0 or less, are left
                // out of the slots.
                if (cdt.getFeatured() == 1 && category_id > 0) {

                    // -- Type: is PDF
                    if (cdt.getType().equals("pdf")) {

                        // Only the first featured PDF is shown; later PDFs fall through with
                        // theView still null.
                        if (numPdf == 0) {
                            numPdf++;

                            theView = findViewById(R.id.iPDF);
                            final View pdfView = theView;

                            TextView titleTV = (TextView) pdfView.findViewById(R.id.tvTitle);
                            TextView descriptionTV = (TextView) pdfView.findViewById(R.id.tvDescription);
                            ImageView imageIV = (ImageView) pdfView.findViewById(R.id.ivImage);

                            titleTV.setText(cdt.getTitle());
                            descriptionTV.setText(cdt.getDescription());

                            // The thumbnail name is appended to the base_url resource and
                            // "/uploads/training/", so a thumbnail named a.png loads from that
                            // base followed by /uploads/training/a.png.
                            String thumbnailUrl = getResources().getString(R.string.base_url)
                                    + "/uploads/training/" + cdt.getThumbnail();

                            // Loads the thumbnail into the slot's ImageView asynchronously; the
                            // slot is shown before the image arrives.
                            new DownloadImageTask(this, imageIV).execute(thumbnailUrl);

                            // Set feature item to visible.
                            pdfView.setVisibility(View.VISIBLE);

                            // Check if File Exist
                            MyDownloadManager mman = new MyDownloadManager(this, cdt);
                            // The clear_x and download icons mark the cache state: clear_x visible
                            // means a cached copy exists. This only switches to the cached state;
                            // a slot without a cached file keeps the icons it already had.
                            boolean trainingItemExists = mman.doesCachedFileExist();

                            if (trainingItemExists) {
                                ImageView clear_x = (ImageView) pdfView.findViewById(R.id.clear_x);
                                ImageView download = (ImageView) pdfView.findViewById(R.id.download);
                                clear_x.setVisibility(View.VISIBLE);
                                download.setVisibility(View.INVISIBLE);
                            }


                            // END Check if File Exist

                            final String pdfUrl = getResources().getString(R.string.base_url)
                                    + "/uploads/training/" + cdt.getFile();
                            final CDTraining training = cdt;
                            // sendToDeleteTrainingFileCommonAPImethod reads the item back from
                            // this tag, reaching the ImageView through the clicked view's parent.
                            imageIV.setTag(training);
                            pdfView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (pdfUrl.isEmpty()) {
                                        Toast.makeText(getBaseContext(),
                                                getResources().getString(R.string.training_detail_error_no_pdf_file),
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    MyDownloadManager mManny = new MyDownloadManager(TrainingMainActivity.this, training);

                                    // processFile returns a long, and any nonzero result is taken
                                    // as success and flips the slot to its cached state; a zero
                                    // leaves the icons as they are.
                                    long dmVal = mManny.processFile();
                                    if (dmVal != 0L) {
                                        // Successfully Downloaded.
                                        ImageView clear_x = (ImageView) view.findViewById(R.id.clear_x);
                                        // Only swaps the icons when clear_x is still hidden, so
                                        // repeated clicks on an already-cached slot leave them
                                        // unchanged.
                                        if (clear_x.getVisibility() == View.INVISIBLE) {
                                            ImageView download = (ImageView) view.findViewById(R.id.download);
                                            clear_x.setVisibility(View.VISIBLE);
                                            download.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            });

                            // ---END PDF IF STATEMENT---
                        }

                        // --- Type: is Video ---
                    } else if (cdt.getType().equals("video")) {

                        // Picks the next free video slot from numVid; videoView stays null once
                        // both are taken.
                        View videoView = null;

                        if (numVid == 0) {
                            videoView = findViewById(R.id.iVideo1);
                        } else if (numVid == 1) {
                            videoView = findViewById(R.id.iVideo2);
                        }

                        if (videoView != null) {
                            // increment for next
                            numVid++;

                            final View videoView_ = videoView;

                            TextView titleTV = (TextView) videoView_.findViewById(R.id.tvTitle);
                            TextView descriptionTV = (TextView) videoView_.findViewById(R.id.tvDescription);
                            ImageView imageIV = (ImageView) videoView_.findViewById(R.id.ivImage);

                            titleTV.setText(cdt.getTitle());
                            descriptionTV.setText(cdt.getDescription());

                            String thumbnailUrl = getResources().getString(R.string.base_url)
                                    + "/uploads/training/" + cdt.getThumbnail();

                            new DownloadImageTask(this, imageIV).execute(thumbnailUrl);

                            // Set feature item to visible.
                            videoView_.setVisibility(View.VISIBLE);

                            // Check if File Exist
                            MyDownloadManager mman = new MyDownloadManager(this, cdt);
                            boolean trainingItemExists = mman.doesCachedFileExist();

                            if (trainingItemExists) {
                                ImageView clear_x = (ImageView) videoView_.findViewById(R.id.clear_x);
                                ImageView download = (ImageView) videoView_.findViewById(R.id.download);
                                clear_x.setVisibility(View.VISIBLE);
                                download.setVisibility(View.INVISIBLE);
                            }


                            // END Check if File Exist

                            String videoUrl_ = "";

                            // Chooses the video address: the YouTube link when present; otherwise
                            // the file, prefixed with base_url and "/uploads/training/" unless it
                            // already contains "http". For example, clip.mp4 becomes that base
                            // plus /uploads/training/clip.mp4, while a value containing http is
                            // used unchanged.
                            if (cdt.getYouTube().isEmpty()) {
                                String rawVideoUrl = cdt.getFile();
                                if (!rawVideoUrl.contains("http")) {
                                    videoUrl_ = getResources().getString(R.string.base_url) +
                                            "/uploads/training/" + rawVideoUrl;
                                } else {
                                    videoUrl_ = rawVideoUrl;
                                }

                            } else {
                                videoUrl_ = cdt.getYouTube();
                            }

                            final String videoUrl = videoUrl_;

                            final CDTraining training = cdt;
                            imageIV.setTag(training);
                            /// ON CLICK for Video

                            videoView_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Items with a YouTube link are opened with ACTION_VIEW and
                                    // never go through MyDownloadManager, so their cache icons do
                                    // not change on click.
                                    if (!training.getYouTube().isEmpty()) {

                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(training.getYouTube()));
                                        startActivity(browserIntent);

                                        return;
                                    } else if (videoUrl.isEmpty()) {
                                        Toast.makeText(getBaseContext(),
                                                getResources().getString(R.string.training_detail_error_no_video_file),
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    MyDownloadManager mManny = new MyDownloadManager(TrainingMainActivity.this, training);

                                    long dmVal = mManny.processFile();
                                    if (dmVal != 0L) {
                                        // Successfully Downloaded.
                                        ImageView clear_x = (ImageView) view.findViewById(R.id.clear_x);
                                        if (clear_x.getVisibility() == View.INVISIBLE) {
                                            ImageView download = (ImageView) view.findViewById(R.id.download);
                                            clear_x.setVisibility(View.VISIBLE);
                                            download.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            });

                        } // --END VIDEO IF STATEMENT--
                        // Null when both video slots were already taken, which skips the e-mail
                        // block for this item.
                        theView = videoView;

                        // ---TYPE != VIDEO / PDF: is Audio ---
                    } else if (cdt.getType().equals("audio")) {

                        View audioView = null;

                        // Picks the next free audio slot from numAud; audioView stays null once
                        // all three are taken.
                        if (numAud == 0) {
                            audioView = findViewById(R.id.iAudio1);
                        } else if (numAud == 1) {
                            audioView = findViewById(R.id.iAudio2);
                        } else if (numAud == 2) {
                            audioView = findViewById(R.id.iAudio3);
                        }


                        if (audioView != null) {
                            // increment for next
                            numAud++;

                            final View audioView_ = audioView;


                            TextView titleTV = (TextView) audioView_.findViewById(R.id.tvTitle);
                            TextView descriptionTV = (TextView) audioView_.findViewById(R.id.tvDescription);
                            ImageView imageIV = (ImageView) audioView_.findViewById(R.id.ivImage);

                            titleTV.setText(cdt.getTitle());
                            descriptionTV.setText(cdt.getDescription());

                            String thumbnailUrl = getResources().getString(R.string.base_url)
                                    + "/uploads/training/" + cdt.getThumbnail();

                            new DownloadImageTask(this, imageIV).execute(thumbnailUrl);

                            // Set feature item to visible.
                            audioView_.setVisibility(View.VISIBLE);

                            // Check if File Exist
                            MyDownloadManager mman = new MyDownloadManager(this, cdt);
                            boolean trainingItemExists = mman.doesCachedFileExist();

                            if (trainingItemExists) {
                                ImageView clear_x = (ImageView) audioView_.findViewById(R.id.clear_x);
                                ImageView download = (ImageView) audioView_.findViewById(R.id.download);
                                clear_x.setVisibility(View.VISIBLE);
                                download.setVisibility(View.INVISIBLE);
                            }


                            // END Check if File Exist

                            final String audioUrl = getResources().getString(R.string.base_url)
                                    + "/uploads/training/" + cdt.getFile();
                            final CDTraining training = cdt;
                            imageIV.setTag(training);
                            audioView_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (audioUrl.isEmpty()) {
                                        Toast.makeText(getBaseContext(),
                                                getResources().getString(R.string.training_detail_error_no_file),
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    MyDownloadManager mManny = new MyDownloadManager(TrainingMainActivity.this, training);

                                    long dmVal = mManny.processFile();
                                    if (dmVal != 0L) {
                                        // Successfully Downloaded.
                                        ImageView clear_x = (ImageView) view.findViewById(R.id.clear_x);
                                        if (clear_x.getVisibility() == View.INVISIBLE) {
                                            ImageView download = (ImageView) view.findViewById(R.id.download);
                                            clear_x.setVisibility(View.VISIBLE);
                                            download.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            });

                            // ---END AUDIO IF STATEMENT---
                        }
                        // Null when all three audio slots were already taken.
                        theView = audioView;


                    } else {
                        // Types other than pdf, video and audio get no slot; they are only logged.
                        Log.d(LOG_TAG, "type doesn't equal anything?" + cdt.getType());
                    }


                    // Runs only for an item that got a slot in this pass.
                    if (theView != null) {

                        // A fresh TrainingItem is built on every load, but selection state lives
                        // in the static CommonAPI map keyed by item.getId(), so it survives
                        // reloads and the button state is read back from that map here.
                        TrainingDetailActivity.TrainingItem item = new TrainingDetailActivity.TrainingItem(
                                cdt.getTitle(),
                                cdt.getDescription(),
                                cdt.getUniqueId(),
                                cdt.getFile(),
                                cdt.getThumbnail(),
                                cdt.getType(),
                                cdt.getYouTube());

                        // The two buttons sit as a pair: emailCheckBoxButtonSelected is shown when
                        // the item is in the selection map, emailButton when it is not, and only
                        // one is visible at a time.
                        final ImageButton emailSelectedButton = (ImageButton) theView.findViewById(R.id.emailCheckBoxButtonSelected);
                        final ImageButton emailUnSelectedButton = (ImageButton) theView.findViewById(R.id.emailButton);
                        // A slot without the selected-state button gets no e-mail handling at all.
                        if (emailSelectedButton != null) {
                            // Set state for checkbox button
                            if (CommonAPI.mTrainingItemsSelectedToEmail.get(item.getId()) != null) {
                                emailSelectedButton.setVisibility(View.VISIBLE);
                                emailUnSelectedButton.setVisibility(View.INVISIBLE);
                            } else {
                                emailSelectedButton.setVisibility(View.INVISIBLE);
                                emailUnSelectedButton.setVisibility(View.VISIBLE);
                            }

                            emailSelectedButton.setFocusable(false);
                            emailUnSelectedButton.setFocusable(false);

                            View.OnClickListener mOnClickListener = new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Removing the key drops the item from the next e-mail;
                                    // removing a key that is absent changes nothing.
                                    CommonAPI.mTrainingItemsSelectedToEmail.remove(item.getId());

                                    v.setVisibility(View.INVISIBLE);
                                    emailUnSelectedButton.setVisibility(View.VISIBLE);

                                    // IMP: Manually setting the focus point so that the selected items will not have a focus.
                                    emailSelectedButton.setFocusable(false);
                                    emailUnSelectedButton.setFocusable(false);
                                }
                            };
                            emailSelectedButton.setOnClickListener(mOnClickListener);


                            View.OnClickListener mOnClickListener1 = new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Putting under the same key replaces any earlier entry, so
                                    // selecting an item twice still sends it only once.
                                    CommonAPI.mTrainingItemsSelectedToEmail.put(item.getId(), item);

                                    v.setVisibility(View.INVISIBLE);
                                    emailSelectedButton.setVisibility(View.VISIBLE);

                                    // IMP: Manually setting the focus point so that the selected items will not have a focus.
                                    emailSelectedButton.setFocusable(false);
                                    emailUnSelectedButton.setFocusable(false);
                                }
                            };

                            emailUnSelectedButton.setOnClickListener(mOnClickListener1);
                        } // ---END theView if statement
                    }

                }

            } catch (Exception e) {
                // A failure on one item is printed and skipped, so the remaining items still fill
                // their slots.
                e.printStackTrace();
            }
        }
    }

    /**
     * Public with a single View parameter, as an XML onClick handler requires. It expects the
     * clicked view's parent to be a RelativeLayout containing ivImage, whose tag holds the
     * CDTraining set in getCategoriesAndFeaturedItems. It deletes that item's file, named by
     * CommonAPI.getFileName, from the app's external Downloads directory. On success it flips the
     * icons back to the download state; otherwise it only logs.
     */
    public void sendToDeleteTrainingFileCommonAPImethod(View v) {
        // Get Parent v to check data
        RelativeLayout vRL = (RelativeLayout) v.getParent();
        ImageView imageIV = (ImageView) vRL.findViewById(R.id.ivImage);

        CDTraining cdt = (CDTraining) imageIV.getTag();
        String fileName = CommonAPI.getFileName(cdt);

        File directory = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        boolean isFileDeleted = CommonAPI.deleteTrainingFile(directory, fileName);

        if (isFileDeleted) {
            ImageView clear_x = (ImageView) vRL.findViewById(R.id.clear_x);
            ImageView download = (ImageView) vRL.findViewById(R.id.download);
            clear_x.setVisibility(View.INVISIBLE);
            download.setVisibility(View.VISIBLE);
        } else {
            Log.e("devlog", "Deleting The File Did Not Work");
        }
    }

    /**
     * Asks UpdateCheckService to refresh only the library; the result comes back as the
     * FULL_LIBRARY_REFRESH_COMPLETE broadcast handled by the receiver above.
     */
    private void refreshAction() {

        Intent intent = new Intent(this, UpdateCheckService.class);
        intent.putExtra("PARAM_BOOL_UPDATE_LIBRARY_ONLY", true);

        startService(intent);

    }

    /**
     * Stops any running download-all before leaving, so the task and its partial file do not
     * outlive the screen.
     */
    @Override
    public void onBackPressed() {
        downloadAllCancelAction();
        super.onBackPressed();
    }

    /**
     * Acts only while a download-all is running. It asks the task to cancel, deletes the file
     * named by mCurrentFile (the one in progress), clears mIsRunning so a second call does
     * nothing, and hides the progress panel.
     */
    private void downloadAllCancelAction() {

        if (mDownloadHelper != null && mDownloadHelper.mIsRunning) {
            mDownloadHelper.cancel(true);

            String fileName = mDownloadHelper.mCurrentFile;
            File directory = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

            // Without this delete, a partly written file would count as cached in later
            // doesCachedFileExist checks.
            CommonAPI.deleteTrainingFile(directory, fileName);

            mDownloadHelper.mIsRunning = false;
            rlDownloadAll.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads every CDTraining row and keeps those with a positive category id. For each one it
     * sets a display name and an extension type in memory (video to mp4, audio to mp3, pdf to
     * pdf), URL-decodes the file path and adds it to mTrainingListToDownload only when no cached
     * copy exists. Example: a pdf whose file is My%20Guide.pdf and that is not cached adds My
     * Guide.pdf. A non-empty list starts the download; an empty one shows a toast instead.
     */
    private void downloadAllAction() {

        // Get all training items (mTrainingList)
        RuntimeExceptionDao<CDTraining, Integer> CDtrainingDao = getHelper().getCDTrainingDao();
        mTrainingList = CDtrainingDao.queryForAll();

        MyDownloadManager mManny = new MyDownloadManager(this, null);
        mTrainingListToDownload = new ArrayList<String>();
        for (CDTraining attachment : mTrainingList) {

            int category_id = attachment.getCategoryId();

            if (category_id > 0) {

                String urlToDownload = attachment.getFile();

                if(attachment.getType().equals("video")) {
                    // These name and type changes apply only to the objects loaded here; nothing
                    // in this method writes them back to the database.
                    attachment.setName( getResources().getString(R.string.training_detail_email_video_attachment) );
                    attachment.setType("mp4");
                    if(urlToDownload.length() == 0 && attachment.getType().equals("video")) {
                    }
                } else if(attachment.getType().equals("audio")) {
                    attachment.setName( getResources().getString(R.string.training_detail_email_audio_attachment) );
                    attachment.setType("mp3");
                } else if(attachment.getType().equals("pdf")) {
                    attachment.setName( getResources().getString(R.string.training_detail_email_pdf_attachment) );
                    attachment.setType("pdf");
                }

                // File values of length 0 or 1 are skipped entirely and never queued.
                if(urlToDownload.length() > 1) {

                    // The raw path is set first, so if decoding throws, the item keeps its
                    // undecoded path.
                    attachment.setFile( urlToDownload );
                    try {
                        attachment.setFile( URLDecoder.decode(urlToDownload, "UTF-8") );
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // The cache check runs after the type change and the decoding, so it sees the
                    // mp4 or mp3 type and the decoded path.
                    MyDownloadManager mMannyCheckCache = new MyDownloadManager(this, attachment );

                    if (!mMannyCheckCache.doesCachedFileExist()) {
                        mTrainingListToDownload.add(attachment.getFile());
                    }
                }
            }
        }

        // Check if list has elements inside, if not then show a message
        if ( !(mTrainingListToDownload != null && mTrainingListToDownload.size() <= 0) ) {
            downloadAllProgress();
        } else {
            Toast.makeText(getBaseContext(),
                    getResources().getString(R.string.training_download_thats_all_folks),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the progress panel and, if CommonAPI reports a network connection, creates a
     * DownloadHelper over mTrainingListToDownload and starts it; otherwise it shows a network
     * toast. Each callback posts its UI work through runOnUiThread, since the views may only be
     * touched on the main thread.
     */
    private void downloadAllProgress() {

        rlDownloadAll.setVisibility(View.VISIBLE);

        // Check if we have a network connection

        boolean isNetworkConnected = CommonAPI.isNetworkConnected(getApplicationContext());

        if (isNetworkConnected) {

            mDownloadHelper = new DownloadHelper( new DownloadHelper.OnFinishedNotifier(){
                @Override
                public void onFinish(Boolean success) {
                    Log.d(LOG_TAG,"onFinish("+success+")");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clear out the list
                            mTrainingListToDownload.clear();
                            // Reset For next iteration.
                            mDownloadHelper.mIsRunning = false;
                            rlDownloadAll.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void update( final Integer file_progress ) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Counts down one file each time an update reports 100 percent or
                            // more. For example, with 3 files left, an update of 100 shows 2 files
                            // left. Once the count reaches 0 the labels stop changing.
                            if (mDownloadHelper.mNumLeftToDownload > 0) {
                                if (file_progress >= 100) {
                                    mDownloadHelper.mNumLeftToDownload--;
                                }

                                tvProgressIndicatorFile.setText(
                                        mDownloadHelper.mNumLeftToDownload + " "
                                                + getResources().getString(R.string.training_download_files_left));

                                // Shows the current-file label, the percent, then the file name
                                // after a blank line, for example the label followed by " 45%" and
                                // the name.
                                tvProgressIndicatorFileSize.setText(
                                        getResources().getString(R.string.training_download_current_file)
                                                + " " + file_progress + "%\n\n"
                                                + mDownloadHelper.mCurrentFile
                                );
                            }
                        }
                    });
                }
            },
            mTrainingListToDownload, getApplicationContext());

            // Starts the task only after the notifier and list are in place; mIsRunning is reset
            // to false again in onFinish and by downloadAllCancelAction.
            mDownloadHelper.execute();
        } else {
            Toast.makeText(getBaseContext(), getResources().getString(
                    R.string.network_down_try_again),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the progress views, clears their text, and wires the cancel button to
     * downloadAllCancelAction; the null checks let a layout leave out any of these views.
     */
    private void findViews() {
        tvProgressIndicatorFile = (TextView) findViewById(R.id.tvProgressIndicatorFile);
        if (tvProgressIndicatorFile != null) {
            tvProgressIndicatorFile.setText("");
        }
        tvProgressIndicatorFileSize = (TextView) findViewById(R.id.tvProgressIndicatorFileSize);
        if (tvProgressIndicatorFileSize != null) {
            tvProgressIndicatorFileSize.setText("");
        }
        ibCancelDownload = (ImageButton) findViewById(R.id.ibCancelDownload);
        rlDownloadAll = (RelativeLayout) findViewById(R.id.rlDownloadAll);

        if (ibCancelDownload != null) {
            ibCancelDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadAllCancelAction();
                }
            });
        }

    }


    /**
     * Returns one HTML line for an item: its URL decoded from UTF-8 percent-encoding, or the
     * YouTube link when a video's URL decodes to empty, as the link target and in brackets after
     * the title. Example: URL a%20b.pdf with title Guide gives - <a href="a b.pdf">Guide</a> (a
     * b.pdf)<br>.
     */
    private String emailGetTrainingDetailLink(TrainingDetailActivity.TrainingItem training) {

        String emailurl = training.getUrl();
        try {
            // Only the link is decoded; the item, the same object held in the selection map,
            // keeps its URL, so a later e-mail decodes it once again and no more.
            emailurl = URLDecoder.decode(emailurl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if(emailurl.length() == 0 && training.getType().equals("video") ) {
            emailurl = training.getYouTube();
        }

        return "- <a href=\"" + emailurl + "\">" + training.getTitle() + "</a> (" + emailurl + ")<br>";
    }

    /**
     * Walks the selection map and builds three groups, PDF, video and audio; each group gets its
     * heading once, before its first item. The groups are joined in the order PDF, video, audio,
     * whatever the map's iteration order, and items of any other type are left out. Html.fromHtml
     * turns the markup into styled text, and concatenating it with a string keeps only the plain
     * text, which is sent as text/plain. With an empty map only the introduction is sent.
     */
    private void emailAllSelectedAction() {

        String emailPdfs = "";
        String emailVideos = "";
        String emailAudios = "";

        // - Set PDFS, Videos, and Audio order
        if (CommonAPI.mTrainingItemsSelectedToEmail != null &&
                CommonAPI.mTrainingItemsSelectedToEmail.size() > 0) {

            Iterator iterator = CommonAPI.mTrainingItemsSelectedToEmail.entrySet().iterator();

            while(iterator.hasNext()) {

                Map.Entry pair = (Map.Entry) iterator.next();
                TrainingDetailActivity.TrainingItem training = (TrainingDetailActivity.TrainingItem) pair.getValue();

                if (training.getType().equals("pdf")) {
                    if (emailPdfs.length() == 0) {
                        emailPdfs += "<br><br>" + getResources().getString(R.string.training_detail_email_pdf_category) + "<br><br>";
                    }
                    // Each item adds its own <br> plus this one, so items are separated by a blank
                    // line.
                    emailPdfs += emailGetTrainingDetailLink(training) + "<br>";
                }
                if(training.getType().equals("audio")) {
                    if(emailAudios.length() == 0) {
                        emailAudios += "<br><br>"+ getResources().getString(R.string.training_detail_email_audio_category)+"<br><br>";
                    }
                    emailAudios += emailGetTrainingDetailLink(training)+"<br>";
                }
                if(training.getType().equals("video") ) {
                    if(emailVideos.length() == 0) {
                        emailVideos += "<br><br>"+getResources().getString(R.string.training_detail_email_video_category)+"<br><br>";
                    }
                    emailVideos += emailGetTrainingDetailLink(training)+"<br>";
                }

            }
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.training_detail_email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT,""+ Html.fromHtml(getResources().getString(R.string.training_detail_email_introduction)+emailPdfs+emailVideos+emailAudios));
        emailIntent.setType("text/plain");

        // The chooser lets the user pick the mail client; the subject comes from
        // training_detail_email_subject.
        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.training_detail_email_client_select)));
    }

    /**
     * Lists every activity that accepts an image/jpeg ACTION_SEND and builds a targeted intent for
     * each one whose package or activity name, lower-cased, contains nameApp, so nameApp only
     * matches when given in lower case. The first targeted intent becomes the chooser's base and
     * the rest are offered through EXTRA_INITIAL_INTENTS; each one carries the file at imagePath
     * as EXTRA_STREAM.
     */
    private void share(String nameApp, String imagePath) {

        List<Intent> targetedShareIntents = new ArrayList<Intent>();

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/jpeg");

        List<ResolveInfo> resInfo = getPackageManager().
                queryIntentActivities(share, 0);

        if (!resInfo.isEmpty()) {

            for (ResolveInfo info : resInfo) {
                Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                targetedShare.setType("image/jpeg"); // put here your mime type

                if (info.activityInfo.packageName.toLowerCase().contains(nameApp) ||
                        info.activityInfo.name.toLowerCase().contains(nameApp)
                        ) {

                    targetedShare.putExtra(Intent.EXTRA_TEXT, "My body of post/email");
                    targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                    targetedShare.setPackage(info.activityInfo.packageName);
                    targetedShareIntents.add(targetedShare);
                }
            }

            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            startActivity(chooserIntent);
        }

    }

    /**
     * A category row: the id from Training.getCatId and a display name. toString returns the name,
     * and compareTo orders names alphabetically ignoring case, as used by the sort in
     * getCategoriesAndFeaturedItems.
     */
    private static class Category implements Comparable<Category> {
        private String name = "";
        private int id = 0;

        public Category(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            return name;
        }

        // Default sort for list
        @Override
        public int compareTo(Category compareName) {

            String compareTheName = compareName.getName();

            //ascending order
            return this.name.compareToIgnoreCase(compareTheName);

        }
    }


    /**
     * Row adapter used when mIsPhone is false. It reuses recycled rows through a
     * CategoryViewHolder stored in the row's tag, sets each row's text and id, and picks selected
     * or normal colours from selected_position.
     */
    private static class CategoryArrayAdapter extends ArrayAdapter<Category> {
        private LayoutInflater inflater;

        public CategoryArrayAdapter(Context context, List<Category> theList) {
            super(context, R.layout.simplerow2, R.id.rowTextView, theList);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Category category = getItem(position);
            TextView textView = null;
            if (convertView == null) {
                // Inflated without a parent, so the row's root layout params from XML are not
                // applied.
                convertView = inflater.inflate(R.layout.simplerow2, null);
                textView = (TextView) convertView.findViewById(R.id.rowTextView);

                convertView.setTag(new CategoryViewHolder(textView));
            } else {
                CategoryViewHolder viewHolder = (CategoryViewHolder) convertView.getTag();
                textView = viewHolder.getTextView();
            }
            // Reset on every bind, so a recycled TextView always carries the id of the category it
            // now shows.
            textView.setId(category.getId());
            textView.setText(category.getName());

            // Checks for null first; selected_position is unboxed for the comparison and would
            // throw if it were null. Both branches set colour and background, so a recycled row
            // never keeps a stale highlight.
            if (selected_position != null && selected_position == position) {
                textView.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.training_list_view_text_selected));
                convertView.setBackgroundResource(R.color.training_list_view_bg_selected);
            } else {
                textView.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.training_list_view_text));
                convertView.setBackgroundResource(R.color.training_list_view_bg);
            }
            return convertView;
        }
    }


    /**
     * Keeps the row's TextView in the row's tag so recycled rows skip the findViewById lookup.
     */
    private static class CategoryViewHolder {
        private TextView textView;

        public CategoryViewHolder(TextView textView) {
            this.textView = textView;
        }

        public TextView getTextView() {
            return textView;
        }

    }

    /**
     * Phone version of CategoryArrayAdapter: the same recycling and highlight logic, but with the
     * item_training_category_view layout and the phone colour resources.
     */
    private static class CategoryPhoneArrayAdapter extends ArrayAdapter<Category> {
        private LayoutInflater inflater;

        public CategoryPhoneArrayAdapter(Context context, List<Category> theList) {
            super(context, R.layout.item_training_category_view, R.id.rowTextView, theList);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Category category = getItem(position);
            TextView textView = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_training_category_view, null);
                textView = (TextView) convertView.findViewById(R.id.rowTextView);

                convertView.setTag(new CategoryViewHolder(textView));
            } else {
                CategoryViewHolder viewHolder = (CategoryViewHolder) convertView.getTag();
                textView = viewHolder.getTextView();
            }
            textView.setId(category.getId());
            textView.setText(category.getName());

            if (selected_position != null && selected_position == position) {
                textView.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.training_list_view_text_phn_selected));
                convertView.setBackgroundResource(R.color.training_list_view_bg_phn_selected);
            } else {
                textView.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.training_list_view_text_phn));
                convertView.setBackgroundResource(R.color.training_list_view_bg_phn);
            }
            return convertView;
        }
    }


}
