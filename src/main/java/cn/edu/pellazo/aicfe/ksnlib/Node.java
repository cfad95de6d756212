/*
 * Holds one knowledge-network node as a plain bean. Callers fill it through setters and read it
 * back through getters. The Point is created together with the node and handed out by reference,
 * so layout code sets coordinates on the returned object instead of replacing it.
 */
package cn.edu.pellazo.aicfe.ksnlib;

/**
 * 知识网络中的一个节点：中心节点或与之相连的学习元、用户节点。
 * relationShip 是连线上显示的关系文字，relationShipWeight（0-100）决定连线的粗细，
 * point 是KnsView布局时算出的节点中心位置。
 */
public class Node {

    private String id;
    private String name;
    /**
     * 节点下方显示的文字
     */
    private String desc;
    /**
     * 节点类型："type_node_lcell" 学习元，"type_node_user" 用户
     */
    private String type;
    /**
     * 学习元的内容类型（paras、wk、bk、tk等）
     */
    private String contentType;
    private String relationShip;
    /**
     * Defaults to 0 until set, and this class does not clamp it to the documented 0-100 range.
     */
    private int relationShipWeight;
    /**
     * 节点图片地址
     */
    private String image;
    /**
     * Created eagerly so getPoint never returns null, and getPoint always returns this same
     * instance.
     */
    private Point point = new Point();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getRelationShip() {
        return relationShip;
    }

    public void setRelationShip(String relationShip) {
        this.relationShip = relationShip;
    }

    public int getRelationShipWeight() {
        return relationShipWeight;
    }

    public void setRelationShipWeight(int relationShipWeight) {
        this.relationShipWeight = relationShipWeight;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Point getPoint() {
        return point;
    }

    /**
     * 节点中心在KnsView中的坐标（像素）
     */
    public static class Point {
        private int x;
        private int y;

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }
    }
}
