/*
 * Response model for a movie detail screen. It holds the MovieInfo record, its list of MVideo
 * entries, comments in two forms, and several Integer fields. comments holds a Page of Comments
 * while comment holds a plain List; getComments and getComment return them separately, and nothing
 * here links the two.
 */
package cn.dalterex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 影视详情数据
 */
public class MovieInfoData implements Serializable {
    private Page<Comments> comments;// 评论
    private MovieInfo movie;
    private List<MVideo> videos;// 视频
    /**
     * Easy to confuse with comments above; setting one leaves the other untouched.
     */
    private List<Comments> comment;
    private Integer vfreeTime;
    private Integer mfreeTime;
    private Integer column;
    /**
     * Boxed, so an absent value stays null.
     */
    private Integer code;
    public Integer getCode() {
        return code;
    }
    public Integer getColumn() {
        return column;
    }
    public List<Comments> getComment() {
        return comment;
    }
    public Page<Comments> getComments() {
        return comments;
    }
    public Integer getMfreeTime() {
        return mfreeTime;
    }
    public MovieInfo getMovie() {
        return movie;
    }
    public Integer getVfreeTime() {
        return vfreeTime;
    }
    public List<MVideo> getVideos() {
        return videos;
    }
    public void setCode(Integer code) {
        this.code = code;
    }
    public void setColumn(Integer column) {
        this.column = column;
    }
    public void setComment(List<Comments> comment) {
        this.comment = comment;
    }
    public void setComments(Page<Comments> comments) {
        this.comments = comments;
    }
    public void setMfreeTime(Integer mfreeTime) {
        this.mfreeTime = mfreeTime;
    }
    public void setMovie(MovieInfo movie) {
        this.movie = movie;
    }
    public void setVfreeTime(Integer vfreeTime) {
        this.vfreeTime = vfreeTime;
    }
    public void setVideos(List<MVideo> videos) {
        this.videos = videos;
    }

}
