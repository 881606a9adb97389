package com.example.he.lookyi.model;

// 列表播放的标志
public enum ItemType {
    //活动的文本类型
    KANKANTOP(0),
    // 取景页面的现场
    KANKANLIST(1),
    // 取景页面的新人
    NEWPEOPLE(2),
    // 新人的直播页面
    LIVEPEOPLE(3),
    // 个人主页的表演者类型
    PERFORMER(4),
    // 发现页面的第一个
    BARONE(5),
    // 发现页面的第二个
    BARTWO(6),
    // 搜索页面的个人标题
    TUIJIAN(7),
    // 搜索页面的社团的标题
    ORGANIZATION(8);

    /**
     * Values run 0 to 8 in declaration order, so each equals ordinal().
     */
    private int value;

    public int getValue() {
        return value;
    }

    ItemType(int value) {
        this.value = value;
    }
}
