/*
 * Describes one row of a mixed list. A row is either a header, built by the four-argument
 * constructor, or a content row, built by the six-argument one. Optional payloads (Community, Kg,
 * Ko, ResourceFile) and display text are attached through setters. The string constants name
 * search types and the int constants name row content types. The setters and constructors store
 * any value as given and check it against none of these constants.
 */
package cn.edu.pellazo.lcell.entity;

import cn.edu.pellazo.lcell.entity.lcell.Ko;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 首页
 */
public class MainItem {
    /**
     * 全部搜索类型
     */
    public static final String SEARCH_TYPE_ALL = "all";
    /**
     * 学习圈搜索类型
     */
    public static final String SEARCH_TYPE_LCELL = "ko";
    /**
     * 学习资源搜索类型
     */
    public static final String SEARCH_TYPE_RECOURCE = "resource";
    /**
     * 用户搜索类型
     */
    public static final String SEARCH_TYPE_USER = "user";
    /**
     * 社区搜索类型
     */
    public static final String SEARCH_TYPE_COMMCUNITY = "community";
    /**
     * 知识概念搜索类型
     */
    public static final String SEARCH_TYPE_KNOWLEDGE = "kg";

    /**
     * With source retention the compiler discards this annotation, so it has no run-time effect
     * and reflection cannot see it. It declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {
    }

    /**
     * Distinct content-type codes 0 to 4. They are plain ints, so contentType can hold any other
     * value too.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_RESOURCE = 2;
    public static final int TYPE_COMMCUNITY = 3;
    public static final int TYPE_USER = 4;
    private int contentType;
    private boolean isHeader;
    private String id;
    private int type;
    private String title;
    private String thumb;
    private String resourceType;
    private long create;
    private boolean isChecked;
    private String tag;
    private String typeStr;
    private boolean noMore;
    private Community community;
    private Kg kg;
    private Ko ko;
    private ResourceFile resource;
    private String creator;
    private String area;
    private String description;
    private String creatorTime;
    private boolean isImport;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCreatorTime() {
        return creatorTime;
    }

    public void setCreatorTime(String creatorTime) {
        this.creatorTime = creatorTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isImport() {
        return isImport;
    }

    public void setImport(boolean anImport) {
        isImport = anImport;
    }

    /**
     * Leaves every field at its default: null references, false flags and zero numbers.
     */
    public MainItem() {
    }

    /**
     * 标题项
     *
     * @param isHeader    是否标题
     * @param title       标题
     * @param type        类型
     * @param contentType 内容类型
     */
    public MainItem(boolean isHeader, String title, int type, int contentType) {
        // A header row leaves id, thumb and resourceType null.
        this.isHeader = isHeader;
        this.title = title;
        this.type = type;
        this.contentType = contentType;
    }

    /**
     * 其他项
     *
     * @param id           ID
     * @param type         类型
     * @param isHeader     是否标题
     * @param title        标题
     * @param thumb        缩略图
     * @param resourceType 类型
     */
    public MainItem(String id, int type, boolean isHeader, String title, String thumb, String resourceType) {
        // This constructor does not set contentType, so a content row keeps 0, which equals
        // TYPE_TITLE, until setContentType is called.
        this.id = id;
        this.type = type;
        this.isHeader = isHeader;
        this.title = title;
        this.thumb = thumb;
        this.resourceType = resourceType;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public long getCreate() {
        return create;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCreate(long create) {
        this.create = create;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    public Community getCommunity() {
        return community;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

    public Kg getKg() {
        return kg;
    }

    public void setKg(Kg kg) {
        this.kg = kg;
    }

    public Ko getKo() {
        return ko;
    }

    public void setKo(Ko ko) {
        this.ko = ko;
    }

    public ResourceFile getResource() {
        return resource;
    }

    public void setResource(ResourceFile resource) {
        this.resource = resource;
    }
}
