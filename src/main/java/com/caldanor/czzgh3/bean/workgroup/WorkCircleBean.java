/*
 * One work circle post with its images, likes and comments, plus UI state for expansion, like and
 * text collapse. The image lists come out through getImgPaths and getImgZipPaths. isLiked combines
 * a local flag with a scan of the like list against the stored user id. Identity is by int_id
 * alone, so sets and maps treat two objects with the same id as one post even when other fields
 * differ.
 */
package com.caldanor.czzgh3.bean.workgroup;

import com.caldanor.czzgh3.DingDingApplication;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.widget.MoreTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工作圈动态。fileList、likes、comments 由解析后另行填充；两个 WorkCircleBean 的 int_id 相同即相等。
 */
public class WorkCircleBean {
	private String int_id = "";
	private String member_id = "";
	private String member_name = "";
	private String nick_name_flag = "";
	private String head_url = "";
	private String content = "";
	private String create_time = "";
	private String imgs_paths = "";

	public String getInt_id() {
		return int_id;
	}

	public void setInt_id(String int_id) {
		this.int_id = int_id;
	}

	public String getMember_id() {
		return member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public String getNick_name_flag() {
		return nick_name_flag;
	}

	public String getHead_url() {
		return head_url;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}
	/**
	 * These lists start empty and are exposed live through their getters, so callers fill them in
	 * place.
	 */
	private ArrayList<FileBean> fileList = new ArrayList<FileBean>();
	private ArrayList<WorkCircleLikeBean> likes = new ArrayList<WorkCircleLikeBean>();
	private ArrayList<WorkCircleCommentBean> comments = new ArrayList<WorkCircleCommentBean>();
	private boolean expand;
	private boolean liked;
	/**
	 * Starts in MoreTextView's spread state and is stored per post, so each post keeps its own
	 * collapse state.
	 */
	private int mState = MoreTextView.COLLAPSIBLE_STATE_SPREAD;

	public ArrayList<FileBean> getFileList() {
		return fileList;
	}

	public ArrayList<WorkCircleLikeBean> getLikes() {
		return likes;
	}

	public ArrayList<WorkCircleCommentBean> getComments() {
		return comments;
	}

	/** 原图相对地址；没有解析 fileList 时（详情）取 imgs_paths（逗号分隔） */
	public List<String> getImgPaths() {
		List<String> paths = new ArrayList<String>();
		for (FileBean f : fileList) {
			paths.add(f.getFile_web_path());
		}
		// Falls back to imgs_paths only when no FileBean exists. For "a,b" the result is ["a",
		// "b"]. The length check stops an empty string from adding one empty path, since
		// "".split(",") returns [""].
		if (fileList.isEmpty() && imgs_paths.length() > 0) {
			paths.addAll(Arrays.asList(imgs_paths.split(",")));
		}
		return paths;
	}

	/** 缩略图相对地址 */
	public List<String> getImgZipPaths() {
		// Has no imgs_paths fallback. When only imgs_paths is set, this list is empty while
		// getImgPaths is not, so callers pairing the two lists by index must allow for that.
		List<String> paths = new ArrayList<String>();
		for (FileBean f : fileList) {
			paths.add(f.getFile_zip_web_path());
		}
		return paths;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	/**
	 * setLiked(true) 之后，或点赞列表中有当前登录用户时为 true。
	 */
	public boolean isLiked() {
		// The local flag short-circuits the scan, so a like made on the device shows even before
		// the like list contains it. setLiked(false) does not hide a like found in the list.
		if (liked) {
			return true;
		}
		// Reads the user id from preferences on every call. The comparison calls equals on that
		// id, so it relies on readUserId returning a non-null value.
		String me = new SharedPreferencesManager(DingDingApplication.getInstance()).readUserId();
		for (WorkCircleLikeBean like : likes) {
			if (me.equals(like.getMember_id())) {
				return true;
			}
		}
		return false;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public int getmState() {
		return mState;
	}

	public void setmState(int mState) {
		this.mState = mState;
	}

	@Override
	public boolean equals(Object o) {
		// Compares int_id only. Posts whose int_id was never set all share "" and are therefore
		// equal to each other.
		return o instanceof WorkCircleBean && int_id.equals(((WorkCircleBean) o).int_id);
	}

	@Override
	public int hashCode() {
		// Hashes the same field as equals, keeping the two consistent. Changing int_id through
		// setInt_id while the post is in a HashSet or used as a map key leaves it in the wrong
		// bucket.
		return int_id.hashCode();
	}
}
