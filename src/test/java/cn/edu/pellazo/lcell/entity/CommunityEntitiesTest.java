/*
 * Covers how page entities fill in links from the page's context users once Gson has parsed them.
 * It also checks how the membership and join fields come through, how the kg point is formatted,
 * and how the classification query map gains and loses filters.
 */
package cn.edu.pellazo.lcell.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Creators joined from the page context, membership flags, kg points and classification filters. */
@RunWith(RobolectricTestRunner.class)
public class CommunityEntitiesTest {

    @Test
    public void communitiesGetCreatorFromContextAndKeepMembership() {
        // c1's creatorId u1 matches a context user. c2's u9 does not, and c2 has no member object,
        // so both stay null.
        String json = "{\"content\":[{\"id\":\"c1\",\"title\":\"C\",\"creatorId\":\"u1\",\"membersCount\":3,"
                + "\"member\":{\"auditState\":0,\"pending\":true}},{\"id\":\"c2\",\"creatorId\":\"u9\"}],"
                + "\"totalPages\":1,\"context\":{\"users\":[{\"id\":\"u1\",\"nickname\":\"Creator\"}]}}";
        Page<Community> page = new Gson().fromJson(json, new TypeToken<Page<Community>>() {}.getType());
        Community.transformUser(page);
        Community first = page.getContent().get(0);
        assertEquals("Creator", first.getCreator().getNickname());
        assertEquals(3, first.getMembersCount());
        assertEquals(0, first.getMember().getAuditState());
        assertTrue(first.getMember().isPending());
        assertNull(page.getContent().get(1).getCreator());
        assertNull(page.getContent().get(1).getMember());
        // A null page must pass without throwing, because the test fails on any exception here.
        Community.transformUser(null);
    }

    @Test
    public void kgsGetCreatorAndOneDecimalPoint() {
        String json = "{\"content\":[{\"id\":\"k1\",\"point\":4.25,\"creatorId\":\"u1\",\"joinCount\":2}],"
                + "\"context\":{\"users\":[{\"id\":\"u1\",\"nickname\":\"Owner\"}]}}";
        Page<Kg> page = new Gson().fromJson(json, new TypeToken<Page<Kg>>() {}.getType());
        Kg.transform(page);
        Kg kg = page.getContent().get(0);
        assertEquals("Owner", kg.getCreator().getNickname());
        // The value 4.25 shows as "4.2", not "4.3". Swapping ',' for '.' keeps the check valid
        // under locales whose decimal separator is a comma.
        assertEquals("4.2", kg.getPointFormat().replace(',', '.'));
        kg.setPoint(0);
        // A point of zero still keeps its one decimal place.
        assertEquals("0.0", kg.getPointFormat().replace(',', '.'));
    }

    @Test
    public void noticesAndBulletinsReturnTheirPageWithCreators() {
        String json = "{\"content\":[{\"title\":\"N\",\"creatorId\":\"u1\",\"created\":5}],"
                + "\"context\":{\"users\":[{\"id\":\"u1\",\"nickname\":\"Admin\"}]}}";
        Page<CommunityNotice> notices = new Gson().fromJson(json, new TypeToken<Page<CommunityNotice>>() {}.getType());
        // The same JSON is read both as a notice page and as a BulletinPage. Each transform
        // returns the page it filled, so the creator can be read straight off the result.
        assertEquals("Admin", CommunityNotice.transformUser(notices).getContent().get(0).getCreator().getNickname());
        BulletinPage bulletins = new Gson().fromJson(json, BulletinPage.class);
        assertEquals("Admin", bulletins.transform().getContent().get(0).getCreator().getNickname());
    }

    @Test
    public void classificationQueryKeepsOnlyChosenFilters() {
        ClassIficationEntity entity = new ClassIficationEntity();
        assertTrue(entity.getQueryMap().isEmpty());
        entity.addQuery("grade", "7");
        entity.addQuery("subject", "2");
        entity.removeQuery("grade");
        // Removing a filter that was never added leaves the map unchanged. Only subject=2 remains.
        entity.removeQuery("publisher");
        assertEquals(1, entity.getQueryMap().size());
        assertEquals("2", entity.getQueryMap().get("subject"));
    }
}
