/*
 * Drives the search screen in Robolectric over files made with file(): each test builds
 * SearchActivity, types keywords into its input and reads the names the result list shows. The
 * type helper lets the main looper run before reading, so the list reflects the new keyword. The
 * filter helper opens the category popup and taps an entry, after which the current keyword's
 * results are shown again under that category. The tests cover case-insensitive matching, literal
 * handling of SQL wildcard characters, every category, opening a result, the hint and empty
 * states, and voice input.
 */
package com.belvalix.file_explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvalix.file_explorer.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTest extends Fixture {
    private SearchActivity search;

    /**
     * Precondition: search must already be built; idle() runs the pending main-looper work so the
     * returned names belong to this keyword.
     */
    private List<String> type(String keyword) {
        ((EditText) search.findViewById(R.id.input)).setText(keyword);
        idle();
        return names((ListView) search.findViewById(R.id.search_list));
    }

    /**
     * The popup is held only in SearchActivity's private field filterPopup, so it is read by
     * reflection; renaming that field makes this throw NoSuchFieldException. Positions 1 to 6
     * leave only x.mp3, x.mp4, x.png, x.pdf, x.zip and x.apk in the category test, and position 1
     * labels the button Music.
     */
    private void filter(int position) throws Exception {
        click(search.findViewById(R.id.filter));
        java.lang.reflect.Field field = SearchActivity.class.getDeclaredField("filterPopup");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(search);
        click((ListView) popup.getContentView().findViewById(R.id.PopUpWindowlistView), position);
    }

    @Test
    public void typingListsMatchesOfTheFilterAndTapOpensClearAndBackWork() throws Exception {
        file("Music/song.mp3");
        file("Documents/song.txt");
        file("other.txt");
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TextView empty = (TextView) search.findViewById(R.id.empty_view);
        // SONG matches song.mp3 and song.txt, so matching ignores case; other.txt is left out.
        assertEquals(Arrays.asList("song.mp3", "song.txt"), type("SONG"));
        assertEquals(View.GONE, search.findViewById(R.id.hint).getVisibility());
        filter(1);
        assertEquals("Music", ((TextView) ((ViewGroup) search.findViewById(R.id.filter)).getChildAt(0)).getText());
        // Under the Music filter the keyword drops song.txt, leaving only the audio file.
        assertEquals(Arrays.asList("song.mp3"), type("son"));
        click((ListView) search.findViewById(R.id.search_list), 0);
        Intent viewer = shadowOf(search).getNextStartedActivity();
        // The viewer intent carries the MIME type of the tapped file, audio/mpeg for an .mp3.
        assertEquals("audio/mpeg", viewer.getType());
        assertEquals(Arrays.asList(), type("nothing"));
        assertEquals("No matching file", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Clearing restores the start state: an empty field, the hint shown again and the prompt
        // text in place of the no-match text.
        click(search.findViewById(R.id.clean));
        assertEquals("", ((EditText) search.findViewById(R.id.input)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.hint).getVisibility());
        assertEquals("Type a file name to search", empty.getText().toString());
        click(search.findViewById(R.id.back));
        assertTrue(search.isFinishing());
    }

    @Test
    public void keywordsAreTakenLiterally() throws Exception {
        // Each name holds a character that is special in SQL: % and _ are LIKE wildcards, the
        // quote ends a string literal and the backslash is a common escape character.
        for (String name : new String[] { "50%.txt", "500.txt", "it's.txt", "a_b.txt", "axb.txt", "c\\d.txt" })
            file(name);
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // If % acted as a wildcard, 50% would also match 500.txt; likewise a_b would match
        // axb.txt.
        assertEquals(Arrays.asList("50%.txt"), type("50%"));
        assertEquals(Arrays.asList("it's.txt"), type("it's"));
        assertEquals(Arrays.asList("a_b.txt"), type("a_b"));
        assertEquals(Arrays.asList("c\\d.txt"), type("c\\"));
    }

    @Test
    public void filterCategoriesLimitTheSearch() throws Exception {
        for (String name : new String[] { "x.mp3", "x.mp4", "x.png", "x.pdf", "x.zip", "x.apk", "x.bin" })
            file(name);
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // x.bin belongs to no category, so it is listed only while no filter is chosen.
        assertEquals(7, type("x").size());
        String[] expected = { "x.mp3", "x.mp4", "x.png", "x.pdf", "x.zip", "x.apk" };
        for (int i = 0; i < expected.length; i++) {
            // The keyword stays x; choosing a filter alone refreshes the list.
            filter(i + 1);
            assertEquals(Arrays.asList(expected[i]), names((ListView) search.findViewById(R.id.search_list)));
        }
    }

    @Test
    public void voiceFillsTheFieldOrTellsThatNoRecognizerIsThere() {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        click(search.findViewById(R.id.voice));
        Intent asked = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> results = new ArrayList<>(Arrays.asList("photos", "photo"));
        shadowOf(search).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        assertEquals("photos", ((EditText) search.findViewById(R.id.input)).getText().toString());
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, so the next click finds no recognizer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(search.findViewById(R.id.voice));
        assertEquals("No voice recognition is installed", ShadowToast.getTextOfLatestToast());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Search";
        // After a store activity is registered for the market search link, the click still shows
        // the toast and also opens that link.
        shadowOf(search.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pname:com.google.android.voicesearch")), store);
        click(search.findViewById(R.id.voice));
        assertEquals("No voice recognition is installed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("market", shadowOf(search).getNextStartedActivity().getData().getScheme());
    }
}
