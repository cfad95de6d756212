/*
 * Checks three rules the entity classes carry, using Gson-parsed or hand-built objects: friend
 * groups sort by their letter, User.getName falls back through the name fields, and Ko pages join
 * the creator and recommender from the page context.
 */
package cn.edu.pellazo.lcell.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cn.edu.pellazo.lcell.entity.lcell.Ko;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the entities carry: friend group order, shown user names, page context links. */
@RunWith(RobolectricTestRunner.class)
public class EntityRulesTest {

    @Test
    public void friendGroupsSortByLetterWithHashLast() {
        List<MyfriendGroup> groups = new ArrayList<>();
        for (String type : new String[]{"#", "Z", "B", "A"}) {
            groups.add(new MyfriendGroup(new ArrayList<Friend>(), type));
        }
        // The character '#' comes before 'A' in plain string order, so the expected order shows
        // that MyfriendGroup's comparison places it after every letter.
        Collections.sort(groups);
        List<String> order = new ArrayList<>();
        for (MyfriendGroup group : groups) {
            order.add(group.getType());
        }
        assertEquals(Arrays.asList("A", "B", "Z", "#"), order);
    }

    @Test
    public void userNameFallsBackFromNicknameToPhoneEmailUsername() {
        Gson gson = new Gson();
        // A null user gets a fixed default name rather than failing.
        assertEquals("佚名", User.getName(null));
        assertEquals("Nick", User.getName(gson.fromJson("{\"nickname\":\"Nick\",\"phone\":\"138\"}", User.class)));
        // An empty nickname counts as missing, so the phone is used.
        assertEquals("138", User.getName(gson.fromJson("{\"nickname\":\"\",\"phone\":\"138\"}", User.class)));
        assertEquals("a@b.c", User.getName(gson.fromJson("{\"email\":\"a@b.c\",\"username\":\"u\"}", User.class)));
        assertEquals("u", User.getName(gson.fromJson("{\"username\":\"u\"}", User.class)));
    }

    @Test
    public void kgLearningCellsGetCreatorAndRecommenderFromPageContext() {
        String json = "{\"content\":[{\"id\":\"k1\",\"title\":\"T\",\"point\":86.64,\"passed\":false,"
                + "\"creatorId\":\"u1\",\"userId\":\"u2\"}],\"totalPages\":1,\"totalElements\":1,"
                + "\"context\":{\"users\":[{\"id\":\"u1\",\"nickname\":\"Creator\"},{\"id\":\"u2\",\"nickname\":\"Recommender\"}]}}";
        Page<Ko> page = new Gson().fromJson(json, new TypeToken<Page<Ko>>() {}.getType());
        // transform fills the creator from creatorId u1. transform2 fills the recommender from
        // userId u2, so both calls are needed for both links.
        Ko.transform(page);
        Ko.transform2(page);
        Ko ko = page.getContent().get(0);
        assertEquals("Creator", ko.getCreator().getNickname());
        assertEquals("Recommender", ko.getKoUser().getNickname());
        assertFalse(ko.isPassed());
        // The value 86.64 is cut to one decimal, giving "86.6".
        assertEquals("86.6", ko.getPointFormat());
        assertEquals(1, page.getTotalPages());

        Page<Ko> noContext = new Gson().fromJson("{\"content\":[{\"id\":\"k2\",\"creatorId\":\"u1\"}]}",
                new TypeToken<Page<Ko>>() {}.getType());
        // With no context at all, transform leaves the creator null instead of throwing.
        Ko.transform(noContext);
        assertNull(noContext.getContent().get(0).getCreator());
        assertTrue(noContext.getContext() == null);
    }
}
