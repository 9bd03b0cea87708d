/*
 * Launches the main screen over a Music folder and a text file and checks the first listing, the
 * title, the count() text and the per-category counts in the menu.
 */
package com.belvalix.file_explorer;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends Fixture {
    @Test
    public void startListsTheStorageWithTitleCountAndMenuCounts() throws Exception {
        file("Music/a.mp3");
        file("Music/b.ogg");
        file("notes.txt");
        launch();
        assertEquals(Arrays.asList("Music", "notes.txt"), names(list(R.id.file_fragment)));
        assertEquals("my device", ((TextView) activity.findViewById(R.id.tilte)).getText().toString());
        assertEquals("2", count());
        // Both the .mp3 and the .ogg count as music.
        assertEquals("(2)", ((TextView) activity.findViewById(R.id.music_num)).getText().toString());
        assertEquals("(1)", ((TextView) activity.findViewById(R.id.document_num)).getText().toString());
    }
}
