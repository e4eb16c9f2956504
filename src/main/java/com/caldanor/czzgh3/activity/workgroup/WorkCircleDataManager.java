/*
 * Turns server JSON into WorkCircleBean objects with their files, likes and comments attached.
 * getWorkCircles reads a page of posts from "list", then reads every like from "likelist" and
 * every comment from "commentlist", and getData hands each one to the post whose int_id it names.
 * getWorkCircle reads a single post from "result" and attaches all the likes and comments in the
 * response without checking their ids. JSON errors are passed on to the caller through the throws
 * clause.
 */
package com.caldanor.czzgh3.activity.workgroup;

import com.caldanor.czzgh3.bean.workgroup.FileBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleCommentBean;
import com.caldanor.czzgh3.bean.workgroup.WorkCircleLikeBean;
import com.caldanor.czzgh3.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 朋友圈管理器
 */
public class WorkCircleDataManager {
	/**
	 * 解析朋友圈列表，并将点赞与评论分配到对应朋友圈
	 * 
	 * @param softCodeObject
	 * @return
	 */
	public static ArrayList<WorkCircleBean> getWorkCircles(JSONObject softCodeObject) throws Exception{
		ArrayList<WorkCircleBean> arrays = new ArrayList<WorkCircleBean>();
					// getJSONArray throws when a key is absent, so "list", "likelist" and
					// "commentlist" must all be present; "fileList" is optional per post.
					JSONArray jsonArray = softCodeObject.getJSONArray("list");
					//零时实体
					FileBean tempFileBean = null;
					for (int j = 0; j < jsonArray.length(); j++) {
						WorkCircleBean workCircleBean = new WorkCircleBean();
						JSONObject circleJSonObject = jsonArray.getJSONObject(j);
						// The new bean created above is replaced by the parsed one.
						workCircleBean = JsonUtil.parseJsonToBean(circleJSonObject,WorkCircleBean.class);
						JSONArray fileListJsonArray = circleJSonObject.optJSONArray("fileList");
						// The null check in the loop condition skips posts that have no "fileList"
						// array.
						for (int k = 0; fileListJsonArray != null && k < fileListJsonArray.length(); k++) {
							JSONObject fileListJsonObject = fileListJsonArray.optJSONObject(k);
							tempFileBean = JsonUtil.parseJsonToBean(fileListJsonObject,FileBean.class);
							workCircleBean.getFileList().add(tempFileBean);
						}
						arrays.add(workCircleBean);
					}
					
					ArrayList<WorkCircleLikeBean> likeArrays = new ArrayList<WorkCircleLikeBean>();
					JSONArray likeJsonArray = softCodeObject.getJSONArray("likelist");
					for (int j = 0; j < likeJsonArray.length(); j++) {
						WorkCircleLikeBean workCircleLikeBean = JsonUtil.parseJsonToBean(likeJsonArray.getJSONObject(j),WorkCircleLikeBean.class);
						likeArrays.add(workCircleLikeBean);
					}
					
					ArrayList<WorkCircleCommentBean> commentArrays = new ArrayList<WorkCircleCommentBean>();
					JSONArray commentJsonArray = softCodeObject.getJSONArray("commentlist");
					for (int j = 0; j < commentJsonArray.length(); j++) {
						WorkCircleCommentBean workCircleCommentBean = JsonUtil.parseJsonToBean(commentJsonArray.getJSONObject(j),WorkCircleCommentBean.class);
						commentArrays.add(workCircleCommentBean);
					}
					
					// Likes and comments are handed out only after every post is parsed, because
					// the lookup searches the full list.
					getData(likeArrays, commentArrays, arrays);
		return arrays;
	}
	
	/**
	 * 将点赞与评论分配到对应朋友圈
	 * 
	 * @param likeArrays
	 * @param commentArrays
	 * @param arrays
	 */
	private static void getData(ArrayList<WorkCircleLikeBean> likeArrays,
			ArrayList<WorkCircleCommentBean> commentArrays,
			ArrayList<WorkCircleBean> arrays) {
		for (WorkCircleLikeBean like : likeArrays) {
			WorkCircleBean item = getWorkCircleBean(
					like.getWorkcircle_int_id(), arrays);
			item.getLikes().add(like);
		}
		for (WorkCircleCommentBean comment : commentArrays) {
			WorkCircleBean item = getWorkCircleBean(
					comment.getWorkcircle_int_id(), arrays);
			item.getComments().add(comment);
		}
	}
	/**
	 * 依据id查询指定朋友圈
	 * @param workCircleInt_id
	 * @param workArrays
	 * @return
	 */
	private static WorkCircleBean getWorkCircleBean(String workCircleInt_id,
			ArrayList<WorkCircleBean> workArrays) {
		// A probe bean with only int_id set is passed to indexOf, so matching relies on
		// WorkCircleBean's equals.
		WorkCircleBean workBean = new WorkCircleBean();
		workBean.setInt_id(workCircleInt_id);
		int indexInt = workArrays.indexOf(workBean);
		
		if(indexInt < 0){
			// An unmatched id gets a new bean that no list holds, so its like or comment is
			// dropped. For example, a like for post "9" when the page has no post "9" is lost.
			return new WorkCircleBean();
		}
		
		return workArrays.get(indexInt);
	}
	/**
	 * 解析单条朋友圈详情及其点赞与评论
	 * @param workcircleObject
	 * @return
	 */
	public static WorkCircleBean getWorkCircle(JSONObject workcircleObject) throws Exception{
					WorkCircleBean bean = new WorkCircleBean();
					
					// The post itself must sit under "result"; the likes and comments are at the
					// top level next to it.
					JSONObject jsonObject = workcircleObject.getJSONObject("result");
					bean = JsonUtil.parseJsonToBean(jsonObject,WorkCircleBean.class); 
					
					ArrayList<WorkCircleLikeBean> likeArrays = new ArrayList<WorkCircleLikeBean>();
					JSONArray likeJsonArray = workcircleObject.getJSONArray("likelist");
					for (int j = 0; j < likeJsonArray.length(); j++) {
						WorkCircleLikeBean workCircleLikeBean = JsonUtil.parseJsonToBean(likeJsonArray.getJSONObject(j),WorkCircleLikeBean.class);
						likeArrays.add(workCircleLikeBean);
					}
					
					ArrayList<WorkCircleCommentBean> commentArrays = new ArrayList<WorkCircleCommentBean>();
					JSONArray commentJsonArray = workcircleObject.getJSONArray("commentlist");
					for (int j = 0; j < commentJsonArray.length(); j++) {
						WorkCircleCommentBean workCircleCommentBean = JsonUtil.parseJsonToBean(commentJsonArray.getJSONObject(j),WorkCircleCommentBean.class);
						commentArrays.add(workCircleCommentBean);
					}
					
					// Every comment and like in the response is added to this one post, with no
					// check of workcircle_int_id.
					bean.getComments().addAll(commentArrays);
					bean.getLikes().addAll(likeArrays);
					
		return bean;
	}
}
