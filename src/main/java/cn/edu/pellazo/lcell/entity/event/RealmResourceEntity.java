/*
 * Stores one downloaded item as a Realm row: string fields hold ids and a title, two strings hold
 * JSON payloads, and type says which kind of item it is. Each public getter and setter goes
 * through the matching realmGet$ or realmSet$ method, which here reads or writes the plain field;
 * a managed Realm proxy subclass overrides these so that reads and writes reach the database.
 * getResObj, getWorkObj and getCommunityObj parse the stored JSON with Gson on every call, so each
 * call returns a new, separate object.
 */
package cn.edu.pellazo.lcell.entity.event;

import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.CommunityWork;
import cn.edu.pellazo.lcell.entity.ResourceFile;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.RealmResourceEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 用于数据库存储的实体对象
 */
public class RealmResourceEntity extends RealmObject implements RealmResourceEntityRealmProxyInterface {
    /**
     * TYPE_COMMUNITY and TYPE_RES are the two values meant for the type field, matching the 1 and
     * 2 named in that field's comment.
     */
    public static final int TYPE_COMMUNITY = 1;
    public static final int TYPE_RES = 2;
    String resourceId;//资源的ID+用户ID
    String communityId; //通知ID
    String resource; //资源
    String userId; //用户ID
    String communityTitle; //知识点的名称
    boolean downState;  //下载状态
    String community; //知识点的详细信息
    long createdTime; //知识点的创建时间
    int type; //下载的类型 1-->知识点 2-->具体资源

    /**
     * For a plain new instance the instanceof check is false, so the fields simply live in memory;
     * only a proxy gets the Realm context injected before use.
     */
    public RealmResourceEntity() {
        // 托管代理对象需要注入Realm上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getResource() {
        return realmGet$resource();
    }

    /**
     * 获取资源的具体实体对象
     *
     * @return
     */
    public ResourceFile getResObj() {

        // Gson returns null when the resource string is null and throws a JsonSyntaxException when
        // the text is not valid JSON, so callers get either outcome as is.
        return new Gson().fromJson(realmGet$resource(), ResourceFile.class);
    }

    /**
     * 获取作业的实例对象
     *
     * @return
     */
    public CommunityWork getWorkObj() {
        // This parses the same resource string that getResObj parses, but as a CommunityWork;
        // neither method looks at type, so the caller must know what was stored.
        return new Gson().fromJson(realmGet$resource(), CommunityWork.class);
    }

    public void setDownState(boolean downState) {
        realmSet$downState(downState);
    }

    public void setResource(String resource) {
        realmSet$resource(resource);
    }

    public boolean isDownState() {

        return realmGet$downState();
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getResourceId() {
        return realmGet$resourceId();
    }

    public void setResourceId(String resourceId) {
        realmSet$resourceId(resourceId);
    }

    public long getCreatedTime() {
        return realmGet$createdTime();
    }

    public void setCreatedTime(long createdTime) {
        realmSet$createdTime(createdTime);
    }

    public String getCommunity() {
        return realmGet$community();
    }

    public Community getCommunityObj() {
        // This parses community, the JSON detail string, and not communityId; a null community
        // string gives a null result.
        return new Gson().fromJson(realmGet$community(), Community.class);
    }

    public void setCommunity(String community) {
        realmSet$community(community);
    }

    public String getCommunityId() {
        return realmGet$communityId();
    }

    public void setCommunityId(String communityId) {
        realmSet$communityId(communityId);
    }

    public String getCommunityTitle() {
        return realmGet$communityTitle();
    }

    public void setCommunityTitle(String communityTitle) {
        realmSet$communityTitle(communityTitle);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    /**
     * The realmGet$ and realmSet$ pairs below implement the proxy interface by touching the fields
     * directly, and the public accessors above call only these.
     */
    @Override
    public String realmGet$community() {
        return community;
    }

    @Override
    public String realmGet$communityId() {
        return communityId;
    }

    @Override
    public String realmGet$communityTitle() {
        return communityTitle;
    }

    @Override
    public long realmGet$createdTime() {
        return createdTime;
    }

    @Override
    public boolean realmGet$downState() {
        return downState;
    }

    @Override
    public String realmGet$resource() {
        return resource;
    }

    @Override
    public String realmGet$resourceId() {
        return resourceId;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$community(String community) {
        this.community = community;
    }

    @Override
    public void realmSet$communityId(String communityId) {
        this.communityId = communityId;
    }

    @Override
    public void realmSet$communityTitle(String communityTitle) {
        this.communityTitle = communityTitle;
    }

    @Override
    public void realmSet$createdTime(long createdTime) {
        this.createdTime = createdTime;
    }

    @Override
    public void realmSet$downState(boolean downState) {
        this.downState = downState;
    }

    @Override
    public void realmSet$resource(String resource) {
        this.resource = resource;
    }

    @Override
    public void realmSet$resourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }
}
