/*
 * Holds the data of one knowledge-network view and converts its entries into ksnlib Node objects.
 * The view data is a center node, related users, related concept nodes, node relations and a user
 * list. The static converters take a RelatUser or CenterNode and copy the id, name and image
 * across. Each converter also labels the node with a relationship name, looked up either from a
 * relation id by getRelationShip or from a contribution value by getRelationShipUser. Every
 * converter returns null for a null input and otherwise builds a new Node typed type_node_user or
 * type_node_lcell. Being static, they never touch the instance fields, so no Kns object is needed
 * to call them.
 */
package cn.edu.pellazo.lcell.entity;

import cn.edu.pellazo.aicfe.ksnlib.Node;

import java.util.List;

/**
 * Every list field is null until set, and the getters return the stored reference itself, so a
 * caller that changes a returned list changes this object's data.
 */
public class Kns {
    //    Ko中心节点
    private CenterNode centerNode;
    //    关联的用户
    private List<RelatUser> relatUserList;
    //    关联的知识概念节点
    private List<CenterNode> nodeList;
    //    节点之间关系
    private List<List<String>> relationList;
    //    用户列表
    private List<RelatUser> userList;

    public CenterNode getCenterNode() {
        return centerNode;
    }

    public void setCenterNode(CenterNode centerNode) {
        this.centerNode = centerNode;
    }

    public List<RelatUser> getRelatUserList() {
        return relatUserList;
    }

    public void setRelatUserList(List<RelatUser> relatUserList) {
        this.relatUserList = relatUserList;
    }

    public List<CenterNode> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<CenterNode> nodeList) {
        this.nodeList = nodeList;
    }

    public List<List<String>> getRelationList() {
        return relationList;
    }

    public void setRelationList(List<List<String>> relationList) {
        this.relationList = relationList;
    }

    public List<RelatUser> getUserList() {
        return userList;
    }

    public void setUserList(List<RelatUser> userList) {
        this.userList = userList;
    }

    /**
     * Mutable query option made of a type, a name and a selection flag; the only constructor
     * requires all three, and the setters change them later.
     */
    public static class KnsQuery {
        private String type;
        private String name;
        private boolean isSelected;

        public KnsQuery(String type, String name, boolean isSelected) {
            this.type = type;
            this.name = name;
            this.isSelected = isSelected;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * A user linked to the view, whose contributeValue sets both the level label and the weight
     * when toNode(RelatUser) converts it.
     */
    public static class RelatUser {
        // id
        private String id;
        // 贡献值
        private double contributeValue;
        // 昵称
        private String nickName;
        // 人名
        private String name;
        // 真实姓名
        private String realName;
        //  头像
        private String headerImg;
        // 头像大图
        private String headerImgBig;
        // 性别
        private String sex;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public double getContributeValue() {
            return contributeValue;
        }

        public void setContributeValue(double contributeValue) {
            this.contributeValue = contributeValue;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeaderImg() {
            return headerImg;
        }

        public void setHeaderImg(String headerImg) {
            this.headerImg = headerImg;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getHeaderImgBig() {
            return headerImgBig;
        }

        public void setHeaderImgBig(String headerImgBig) {
            this.headerImgBig = headerImgBig;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    /**
     * A knowledge-cell node that also carries user-style fields such as name and headerImg, which
     * lets center2Node fall back to name and treat the entry as a user when nodName is null.
     */
    public static class CenterNode {
        // 子节点数量
        private int childCount;
        // 类型
        private String nodType;
        // 创建者ID
        private String creatorId;
        // 用户ID
        private String userId;
        // 创建时间
        private long creatTime;
        // 节点名称
        private String nodName;
        // ID
        private String id;
        // 简单信息
        private String shortInfor;
        // 创建者
        private String creatorName;
        //是否存在物理媒体文件
        private int isResExist;
        // 评分
        private double evaluativeScore;
        // 评价模板ID
        private double evaluativeBluePrintId;
        // 创建者头像
        private String creatorImg;
        // 贡献值
        private double contributeValue;
        // 昵称
        private String nickName;
        // 人名
        private String name;
        // 真实姓名
        private String realName;
        //  头像
        private String headerImg;
        // 头像大图
        private String headerImgBig;
        // 性别
        private String sex;

        public int getChildCount() {
            return childCount;
        }

        public void setChildCount(int childCount) {
            this.childCount = childCount;
        }

        public String getNodType() {
            return nodType;
        }

        public void setNodType(String nodType) {
            this.nodType = nodType;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public long getCreatTime() {
            return creatTime;
        }

        public void setCreatTime(long creatTime) {
            this.creatTime = creatTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShortInfor() {
            return shortInfor;
        }

        public void setShortInfor(String shortInfor) {
            this.shortInfor = shortInfor;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public int getIsResExist() {
            return isResExist;
        }

        public void setIsResExist(int isResExist) {
            this.isResExist = isResExist;
        }

        public double getEvaluativeScore() {
            return evaluativeScore;
        }

        public void setEvaluativeScore(double evaluativeScore) {
            this.evaluativeScore = evaluativeScore;
        }

        public String getCreatorImg() {
            return creatorImg;
        }

        public void setCreatorImg(String creatorImg) {
            this.creatorImg = creatorImg;
        }

        public double getContributeValue() {
            return contributeValue;
        }

        public void setContributeValue(double contributeValue) {
            this.contributeValue = contributeValue;
        }

        public String getNodName() {
            return nodName;
        }

        public void setNodName(String nodName) {
            this.nodName = nodName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public double getEvaluativeBluePrintId() {
            return evaluativeBluePrintId;
        }

        public void setEvaluativeBluePrintId(double evaluativeBluePrintId) {
            this.evaluativeBluePrintId = evaluativeBluePrintId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeaderImg() {
            return headerImg;
        }

        public void setHeaderImg(String headerImg) {
            this.headerImg = headerImg;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getHeaderImgBig() {
            return headerImgBig;
        }

        public void setHeaderImgBig(String headerImgBig) {
            this.headerImgBig = headerImgBig;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    /**
     * 用户转为节点
     * @param user 用户
     * @return 节点
     */
    public static Node toNode(RelatUser user) {
        // Builds a user-typed node whose description repeats the name. The contribution value
        // supplies both the level label and the weight, so 35.7 gives the label LV3:参与 and the
        // weight 35.
        Node node = null;
        if (user == null) {
            return null;
        } else {
            node = new Node();
            node.setId(user.getId());
            node.setName(user.getName());
            node.setDesc(user.getName());
            node.setType("type_node_user");
            node.setRelationShip(getRelationShipUser(user.getContributeValue()));
            // The cast truncates toward zero. A value beyond int range clamps to Integer.MIN_VALUE
            // or MAX_VALUE, and NaN becomes 0.
            node.setRelationShipWeight((int) user.getContributeValue());
            node.setImage(user.getHeaderImg());
        }
        return node;
    }

    /**
     * Ko节点转为带用户关系名的节点
     * @param user Ko节点
     * @return 节点
     */
    public static Node toNodeUser(CenterNode user) {
        // Uses the same contribution-to-level mapping as the user converter. The node is typed
        // type_node_lcell, keeps nodType as its content type and shows the creator's image instead
        // of a user avatar.
        Node node = null;
        if (user == null) {
            return null;
        } else {
            node = new Node();
            node.setId(user.getId());
            node.setName(user.getNodName());
            node.setDesc(user.getNodName());
            node.setContentType(user.getNodType());
            node.setRelationShip(getRelationShipUser(user.getContributeValue()));
            node.setRelationShipWeight((int) user.getContributeValue());
            node.setType("type_node_lcell");
            node.setImage(user.getCreatorImg());
        }
        return node;
    }



    /**
     * 用户转为节点
     * @param user 用户
     * @return 节点
     */
    public static Node toNodeUser(RelatUser user) {
        // Unlike toNode(RelatUser), this ignores the contribution value: every user gets the fixed
        // relationship 好友 and the weight 0.
        Node node = null;
        if (user == null) {
            return null;
        } else {
            node = new Node();
            node.setId(user.getId());
            node.setName(user.getName());
            node.setDesc(user.getName());
            node.setType("type_node_user");
            node.setRelationShip("好友");
            node.setRelationShipWeight(0);
            node.setImage(user.getHeaderImg());
        }
        return node;
    }

    /**
     * Ko节点转为Node
     * @param centerNode Ko节点
     * @return node
     */
    public static Node center2Node(Kns.CenterNode centerNode) {
        // Picks the name and type from nodName. When nodName is set, the node is a type_node_lcell
        // titled with it; when it is null, the node is a type_node_user titled with the user-style
        // name field. The relationship is the empty string and no weight is set.
        Node node = null;
        if (centerNode == null) {
            return null;
        } else {
            node = new Node();
            node.setId(centerNode.getId());
            node.setName(centerNode.getNodName() != null ? centerNode.getNodName() : centerNode.getName());
            node.setDesc(centerNode.getNodName() != null ? centerNode.getNodName() : centerNode.getName());
            node.setContentType(centerNode.getNodType());
            node.setRelationShip("");
            // The type uses the same null test as the name, so any node named from name is typed
            // as a user.
            node.setType(centerNode.getNodName() != null ? "type_node_lcell" : "type_node_user");
            node.setImage(centerNode.getCreatorImg());
        }

        return node;
    }

    /**
     * 将Ko节点转为知识地图节点
     *
     * @param centerNode Ko节点
     * @param nodeType   关系ID
     * @return 知识地图节点
     */
    public static Node toNode(CenterNode centerNode, String nodeType) {
        // The nodeType argument is used as a relation id: "27" gives the relationship 前驱. The
        // weight still comes from contributeValue.
        Node node = null;
        if (centerNode == null) {
            return null;
        } else {
            node = new Node();
            node.setId(centerNode.getId());
            node.setName(centerNode.getNodName());
            node.setDesc(centerNode.getNodName());
            node.setContentType(centerNode.getNodType());
            // Here nodeType must be non-null, because getRelationShip switches on it.
            node.setRelationShip(getRelationShip(nodeType));
            node.setRelationShipWeight((int) centerNode.getContributeValue());
            node.setType("type_node_lcell");
            node.setImage(centerNode.getCreatorImg());
        }
        return node;
    }

    /**
     * 获取节点关系名
     * @param id 关系ID
     * @return 节点关系名
     */
    private static String getRelationShip(String id) {
        // Maps the relation ids "25" to "28" onto four fixed names. Any other id, including the
        // empty string, yields "".
        String type = "";
        // A switch on a String calls its hashCode, so a null id throws NullPointerException here.
        switch (id) {
            case "25":
                type = "包含";
                break;
            case "26":
                type = "相关";
                break;
            case "27":
                type = "前驱";
                break;
            case "28":
                type = "相似";
                break;
            default:
                break;
        }

        return type;
    }

    /**
     * 获取用户节点关系名
     * @param value 节点贡献值
     * @return 用户关系名
     */
    private static String getRelationShipUser(double value) {
        // Checks ascending upper bounds, each inclusive. For example, 10 gives LV1, 10.5 gives
        // LV2, 40 gives LV3, 80 gives LV5 and 80.1 gives LV6. Zero and negative values fall into
        // LV1.
        String type = "";

        if (value <= 10) {
            type = "LV1:围观";
        } else if (value <= 20) {
            type = "LV2:关注";
        } else if (value <= 40) {
            type = "LV3:参与";
        } else if (value <= 60) {
            type = "LV4:贡献";
        } else if (value <= 80) {
            type = "LV5:协作";
        } else if (value > 80) {
            type = "LV6:创新";
        }

        return type;
    }
}
