/*
 * Checks the category views: listing and sorting a category's files, the empty view when the media
 * store gives no cursor, counts per category by extension, and the delayed refresh after media
 * broadcasts. The data comes from the MediaStoreStub provider that Fixture registers for the media
 * authority, which NoMediaStore replaces in one test.
 */
package com.belvalix.file_explorer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import stubs.MediaStoreStub;

public class CategoryTest extends Fixture {
    /**
     * Reads a category's count label, shown as (2) for two files.
     */
    private String menuCount(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryListsItsFilesWithCountsOpensAndSorts() throws Exception {
        file("Music/a.mp3");
        file("Music/long name.mp3");
        launch();
        click(activity.findViewById(R.id.video));
        // The video category has no files, so its empty view shows and the count reads 0.
        assertEquals(View.VISIBLE, view(R.id.category_fragment, R.id.empty_view).getVisibility());
        assertEquals("0", count());
        click(activity.findViewById(R.id.music));
        assertEquals(Arrays.asList("a.mp3", "long name.mp3"), names(list(R.id.category_fragment)));
        assertEquals(View.GONE, view(R.id.category_fragment, R.id.empty_view).getVisibility());
        assertEquals("2", count());
        assertEquals("(2)", menuCount(R.id.music_num));
        // file() writes the path as content, so long name.mp3 holds 19 bytes and a.mp3 holds 11,
        // and item 13 puts the larger one first.
        menu(13);
        assertEquals(Arrays.asList("long name.mp3", "a.mp3"), names(list(R.id.category_fragment)));
        click(list(R.id.category_fragment), 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("audio/mpeg", viewer.getType());
        // file() rewrites a.mp3 here only to get its path.
        assertEquals(file("Music/a.mp3").getPath(), viewer.getData().getPath());
    }

    /** A media store that answers no cursor, as when none is there. */
    public static class NoMediaStore extends MediaStoreStub {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }
    }

    @Test
    public void noCursorShowsTheEmptyView() throws Exception {
        file("Music/a.mp3");
        // Replaces the fixture's media provider for this test, so every query gets null; the
        // category must still show as empty.
        Robolectric.setupContentProvider(NoMediaStore.class, "media");
        launch();
        click(activity.findViewById(R.id.music));
        assertEquals(View.VISIBLE, view(R.id.category_fragment, R.id.empty_view).getVisibility());
        assertEquals("0", count());
    }

    @Test
    public void eachCategoryCountsItsExtensionsButNoHiddenFiles() throws Exception {
        // Expected counts are music a.MP3 and b.wav, video c.mp4, image d.jpg, e.PNG and f.gif,
        // document g.txt and h.pdf, zip i.zip and j.rar, and apk k.apk. The case of the extension
        // does not matter, l.unknown falls in no category, and .m.mp3 and the file inside .hidden
        // are left out.
        for (String name : new String[] { "a.MP3", "b.wav", "c.mp4", "d.jpg", "e.PNG", "f.gif", "g.txt", "h.pdf",
                "i.zip", "j.rar", "k.apk", "l.unknown", ".m.mp3", ".hidden/n.mp3" })
            file("files/" + name);
        launch();
        assertEquals("(2)", menuCount(R.id.music_num));
        assertEquals("(1)", menuCount(R.id.video_num));
        assertEquals("(3)", menuCount(R.id.image_num));
        assertEquals("(2)", menuCount(R.id.document_num));
        assertEquals("(2)", menuCount(R.id.zip_num));
        assertEquals("(1)", menuCount(R.id.apk_num));
    }

    @Test
    public void mediaBroadcastsRefreshOnceOneSecondAfterTheLast() throws Exception {
        launch();
        file("new.mp3");
        // The two broadcasts come 600 ms apart. 600 ms after the second, 1200 ms after the first,
        // nothing has refreshed, so the second broadcast restarted the one-second wait.
        activity.sendBroadcast(new Intent("action.intent.action_file_update_broadast"));
        idle();
        Thread.sleep(600);
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED));
        idle();
        Thread.sleep(600);
        idle();
        assertEquals("(0)", menuCount(R.id.music_num));
        assertEquals(Arrays.asList(), names(list(R.id.file_fragment)));
        // Another second later, the music count and the file list both show the new file.
        Thread.sleep(1000);
        idle();
        assertEquals("(1)", menuCount(R.id.music_num));
        assertEquals(Arrays.asList("new.mp3"), names(list(R.id.file_fragment)));
    }
}
