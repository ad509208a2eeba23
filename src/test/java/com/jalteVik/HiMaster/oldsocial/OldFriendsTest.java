/*
 * Covers AddFriend, which matches the phone's contacts or Weibo friends against app users to
 * follow and lists the others for an SMS invite, and the screen of suggested people to follow.
 * AddressBook stands in for the contacts provider under its authority. The Weibo account and
 * friend list come from system properties, which @After clears along with the user. rows()
 * flattens the visible list into one "|"-separated string, so a single assertEquals checks the
 * sections, their order and the names.
 */
package com.jalteVik.HiMaster.oldsocial;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteVik.HiMaster.Await;
import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.act.AddFriend;
import com.jalteVik.HiMaster.act.PayAttentionInterestedPeople;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Friends found among the phone's contacts or Weibo friends (follow them, invite the others by SMS); suggested people to follow. */
@RunWith(com.jalteVik.HiMaster.AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OldFriendsTest {
    private Store.User me;

    @After
    public void dropUser() {
        OldUsers.drop(me);
        // System properties are shared by the whole JVM, so the Weibo data would otherwise reach
        // later tests.
        System.clearProperty("sharesdk.account.SinaWeibo");
        System.clearProperty("sharesdk.friends.SinaWeibo");
    }

    /** The phone's address book: one contact who uses the app (小红) and one who doesn't. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Values are placed by position, so the caller's projection must have exactly two
            // columns: a name, then a number. MatrixCursor rejects a row whose length differs from
            // its column count.
            MatrixCursor c = new MatrixCursor(projection);
            // This number is written with spaces, yet the test expects the contact to match user 4
            // and to be followable.
            c.addRow(new Object[]{"小红", "138 0000 0004"});
            c.addRow(new Object[]{"张三", "13912345678"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsShowWhoToFollowAndWhoToInvite() {
        // Registering under "com.android.contacts" makes the screen's contact queries reach
        // AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
        me = OldUsers.add(7401, "13900074001", "找朋友", "1");
        OldUsers.login(me);
        Activity screen = Robolectric.buildActivity(AddFriend.class).setup().get();
        OldUsers.shows(screen, "好友待添加");
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // Row 0 is the first section title and row 1 is the matched app user. Row 2 is the invite
        // section title, and rows 3 and 4 are both contacts, the matched one included.
        assertEquals("好友待添加|小红|好友可邀请|小红|张三|", rows(list));

        // A matched user starts unfollowed. Clicking follows uid 4, and the box stays checked once
        // the store has the follow.
        CheckBox follow = (CheckBox) row(list, 1).findViewById(R.id.checkbox);
        assertTrue(!follow.isChecked());
        follow.performClick();
        Await.until(() -> me.follows.containsKey(4), "小红 followed");
        assertTrue(follow.isChecked());

        // Position 4 is the contact who has no account. Inviting starts an ACTION_SENDTO intent to
        // smsto: plus the number exactly as stored.
        row(list, 4).findViewById(R.id.invite_button).performClick();
        Intent sms = OldUsers.started(screen);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13912345678", sms.getDataString());

        // The account is given as id|name|, and the friends as comma-separated id|name pairs. The
        // test expects wb3003 to match registered user 3 and wb9999 to match no one.
        System.setProperty("sharesdk.account.SinaWeibo", "wb7401|找朋友|");
        System.setProperty("sharesdk.friends.SinaWeibo", "wb3003|大师微博,wb9999|路人");
        screen.findViewById(R.id.top_right_button).performClick();
        OldUsers.tapIn(OldUsers.popup().getContentView(), "新浪微博");
        // Choosing Weibo in the popup rebuilds the list asynchronously, so the test waits until
        // its first matched row changes.
        Await.until(() -> rows(list).startsWith("好友待添加|李大师|"), "Weibo friends");
        // A matched Weibo friend is shown under the app nickname in the first section, but under
        // the Weibo name in the invite section.
        assertEquals("好友待添加|李大师|好友可邀请|大师微博|路人|", rows(list));
        row(list, 1).findViewById(R.id.checkbox).performClick();
        Await.until(() -> me.follows.containsKey(3), "李大师 followed");
    }

    @Test
    public void followSuggestedPeopleOfMyInterestsThenGoHome() {
        me = OldUsers.add(7402, "13900074002", "爱美食", "2");
        OldUsers.login(me);
        Activity screen = Robolectric.buildActivity(PayAttentionInterestedPeople.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.xlistview);
        // Suggestions come from the stub server, so the test waits for at least two rows.
        Await.until(() -> list.getChildCount() >= 2, "suggested people");
        assertEquals("李大师", ((TextView) list.getChildAt(0).findViewById(R.id.item_text_username)).getText().toString());
        // The first suggestion is user 3, shown with the food category label.
        assertEquals("美食", ((TextView) list.getChildAt(0).findViewById(R.id.item_text_type)).getText().toString());

        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        Await.until(() -> me.follows.containsKey(3), "李大师 followed");
        // A second click on the same checkbox unfollows, so the box toggles the follow in the
        // store.
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        Await.until(() -> !me.follows.containsKey(3), "李大师 unfollowed");

        // The top-right button leaves the suggestions and goes to the home screen.
        screen.findViewById(R.id.top_right_button).performClick();
        assertTrue(OldUsers.next(screen, 0) instanceof MainActivity);
    }

    private static View row(ListView list, int position) {
        // getChildAt indexes only the rows on screen, so the adapter position minus the first
        // visible position gives the child. For example, position 4 with first visible 0 gives
        // child 4.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The shown name of each row: section titles, matched users, contacts to invite. */
    private static String rows(ListView list) {
        // For each child, appends the text of each of the three views that is present and shown,
        // then a "|". Hidden views add nothing, so one row layout can serve titles, users and
        // invitees.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.section, R.id.item_text_username, R.id.inviteable_name}) {
                View v = list.getChildAt(i).findViewById(id);
                if (v != null && v.isShown()) {
                    out.append(((TextView) v).getText());
                }
            }
            out.append('|');
        }
        return out.toString();
    }
}
