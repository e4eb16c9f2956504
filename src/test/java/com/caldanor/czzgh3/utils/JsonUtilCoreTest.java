package com.caldanor.czzgh3.utils;

import static org.junit.Assert.assertEquals;

import com.caldanor.czzgh3.AppTest;
import com.caldanor.czzgh3.activity.ModelWorker.ModeBean;
import com.caldanor.czzgh3.bean.NoticeBean;
import com.caldanor.czzgh3.bean.event.EventBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** JsonUtil fills the screens' beans from the server's records, whatever JSON type a value comes in. */
public class JsonUtilCoreTest extends AppTest {

	@Test
	public void beanShapesTheScreensRead() throws Exception {
		// A to-do group: a count as a number, a code as a number, text fields; a missing key keeps its initial value.
		EventBean group = JsonUtil.parseJsonToBean(new JSONObject(
				"{\"noReadNum\":3,\"todo_type\":1022,\"int_id\":\"1022\",\"todo_title\":\"工会贷款\",\"isread\":\"0\",\"unknown\":1}"),
				EventBean.class);
		assertEquals(3, group.getNoReadNum());
		assertEquals(1022, group.getTodo_typeInt());
		assertEquals("工会贷款", group.getTodo_title());
		assertEquals("", group.getTodo_content());

		// A notice: the status of its superclass, sent as text, and a JSON null.
		NoticeBean notice = JsonUtil.parseJsonToBean(new JSONObject(
				"{\"status\":\"2\",\"bulletin_title\":\"停电通知\",\"isread\":null}"), NoticeBean.class);
		assertEquals(2, notice.getStatus());
		assertEquals("停电通知", notice.getBulletin_title());
		assertEquals("null", notice.getIsread());

		// A model worker: a nested file record and a file list arrive as their JSON text.
		ModeBean worker = JsonUtil.parseJsonToBean(new JSONObject(
				"{\"int_id\":7,\"title\":\"李师傅\",\"font_img\":{\"file_web_path\":\"/img/article.png\"},\"files\":[{\"int_id\":\"5\"}]}"),
				ModeBean.class);
		assertEquals("7", worker.getInt_id());
		assertEquals("/img/article.png", new JSONObject(worker.getFont_img()).getString("file_web_path"));
		assertEquals("5", new JSONArray(worker.getFiles()).getJSONObject(0).getString("int_id"));
	}
}
