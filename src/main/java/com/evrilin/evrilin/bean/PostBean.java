/*
 * Full post payload: title, description and integer type, with optional sections for normal
 * images, VIP thumbnails, member-only content, video, downloads and a video list, plus category
 * and tag terms and VIP fields.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;
import java.util.List;

public class PostBean extends BaseBean implements Serializable {
    public String title;
    public String desc;
    public int type;
    public PostNormalBean normal;
    public PostVipThumbnailBean thumbnail;
    public PostMemberOnlyBean memberOnly;
    public PostVideoBean video;
    public List<Term> categoryList;
    public List<Term> tagList;
    public PostDownloadBean download;
    public List<PostVideoBean> videoList;
    public boolean userVip;
    public int needVip;

    public int total = 0;

    public class Term {
        public String name;
        public String termId;
    }
}
