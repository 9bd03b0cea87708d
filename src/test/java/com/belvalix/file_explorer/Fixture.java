/*
 * Gives each test a temp folder as mounted external storage, runs AsyncTask work inline and
 * installs a stub media provider. Its helpers then launch MainActivity and drive it. Every action
 * helper ends with idle(), which runs the main looper's queued tasks, so results posted back from
 * background work are in the views before the next assertion reads them.
 */
package com.belvalix.file_explorer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;
import com.belvalix.file_explorer.adapter.SearchCursorAdapter;
import com.belvalix.file_explorer.model.FileEntry;
import com.belvalix.file_explorer.model.FileItem;
import com.belvalix.file_explorer.ui.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.MediaStoreStub;

/** One storage folder for the whole run (the device view reads its root once), emptied before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class Fixture {
    /**
     * Static so that it survives across test instances; it is made once, on the first test.
     */
    static File storage;
    protected MainActivity activity;

    @Before
    public void setUpStorage() throws IOException {
        if (storage == null)
            storage = Files.createTempDirectory("storage").toFile();
        clear(storage);
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AsyncTask background work runs on the calling thread, so only its posted results wait
        // for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        // A static field keeps its value between tests in one JVM, so it is reset here.
        MainActivity.titleHidden = false;
    }

    /**
     * Deletes depth first, since a folder must be empty before delete succeeds; the folder passed
     * in is kept.
     */
    private static void clear(File folder) {
        for (File file : folder.listFiles()) {
            if (file.isDirectory())
                clear(file);
            file.delete();
        }
    }

    /** Makes the file (a name ending in / makes a folder) under the storage folder. */
    protected static File file(String path) throws IOException {
        // A trailing slash makes a folder. Otherwise the content is the path text, so b.txt holds
        // 5 bytes.
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        if (path.endsWith("/"))
            file.mkdirs();
        else
            Files.write(file.toPath(), path.getBytes());
        return file;
    }

    protected MainActivity launch(Intent intent) {
        // setup runs create, start and resume, and idle then delivers what they posted.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    protected MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the options menu item as the visible fragment built it. */
    protected MenuBuilder menu(int id) {
        // A fresh menu is filled and prepared as the activity would do it, so the item carries the
        // checked state the current fragment sets. It is returned so that callers can read that
        // state.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        menu.performIdentifierAction(id, 0);
        idle();
        return menu;
    }

    /** A view of the fragment in content_frame with the given id. */
    protected View view(int fragmentId, int viewId) {
        return activity.getSupportFragmentManager().findFragmentById(fragmentId).getView().findViewById(viewId);
    }

    protected ListView list(int fragmentId) {
        return (ListView) view(fragmentId, R.id.file_path_list);
    }

    protected static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // SearchCursorAdapter items are read through getItemAt. Other adapters give FileEntry
            // or FileItem, and any other type would fail the cast.
            Object item = adapter instanceof SearchCursorAdapter ? ((SearchCursorAdapter) adapter).getItemAt(i) : adapter.getItem(i);
            names.add(item instanceof FileEntry ? ((FileEntry) item).title : ((FileItem) item).name);
        }
        return names;
    }

    protected String count() {
        return ((android.widget.TextView) activity.findViewById(R.id.file_num)).getText().toString();
    }

    protected static void click(ListView list, int position) {
        // A null view and id 0 are passed, so the item listener can rely only on the position.
        list.performItemClick(null, position, 0);
        idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }
}
