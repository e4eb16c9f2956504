// Stand-in for the app's own server (with StubServer): the table from each path under /czgh-ws/v1
// to an operation on a named collection of the store, the calls with their own logic (accounts,
// codes, upload, work circle, to-dos, points, approvals) and the SOAP methods.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.Store.s;

/**
 * Route table and login state for the server: every handler reads and writes records of the shared
 * Store st, and any change made to a stored record in place happens while holding st's lock, as
 * set() does.
 */
class Api {
    /**
     * One call's handler: it returns the data part of the answer, may set r.msg (and r.awards) on
     * the way, and refuses the call by throwing Fail with the text to show.
     */
    interface Op {
        JsonElement run(Req r) throws Exception;
    }

    /**
     * Filled once by the constructor; putting a path again replaces its earlier handler.
     */
    final Map<String, Op> routes = new HashMap<>();
    /** The calls a user makes before logging in; every other data call needs a session or token the server knows. */
    final Set<String> open = new HashSet<>(Arrays.asList("/appLogin/login", "/token/valid", "/appRegister/send",
            "/appCode/verifyCode", "/appRegister/verifyidcard", "/appRegister/registerUser", "/appRegister/verify2",
            "/appRegister/editPwd", "/app/getAppLatestVersion", "/app/getAllWelcomeImgList", "/app/getAppConfig"));
    private final StubServer srv;
    private final Store st;
    private final Random random = new Random();
    /**
     * sms maps a phone to its last six-digit code, pictures maps both a session and a client
     * address to a picture code, tokens maps an access token to a user int_id and sessions a
     * session to one; handlers touch them without the store lock, hence the concurrent maps.
     */
    private final Map<String, String> sms = new ConcurrentHashMap<>(), pictures = new ConcurrentHashMap<>(),
            tokens = new ConcurrentHashMap<>(), sessions = new ConcurrentHashMap<>();
    /**
     * The latest picture code drawn, kept only so pictureCode() can report it while it is still
     * unused.
     */
    private volatile String lastPicture;

    /**
     * Most routes are built by the table helpers below (list, array, detail, read, add, edit,
     * delete) from a collection name and a filter or field spec.
     */
    Api(StubServer srv) {
        this.srv = srv;
        this.st = srv.store;
        // Accounts
        routes.put("/appLogin/login", this::login);
        // An unknown token refuses; a known one answers the user it was issued to, without idcard
        // and auth.
        routes.put("/token/valid", r -> {
            if (!tokens.containsKey(r.p("token"))) throw new Fail("登录已失效，请重新登录");
            return user(tokens.get(r.p("token")));
        });
        routes.put("/appRegister/send", this::sendCode);
        // checkCode with use false leaves the code in sms, so the same code can still register or
        // reset the password afterwards.
        routes.put("/appCode/verifyCode", r -> {
            checkCode(r, false);
            r.msg = "验证码正确";
            return new JsonObject();
        });
        routes.put("/appRegister/verifyidcard", this::verifyIdcard);
        routes.put("/appRegister/registerUser", this::register);
        // Both registration paths run the same handler.
        routes.put("/appRegister/verify2", this::register);
        routes.put("/appRegister/editPwd", r -> {
            // Here the code is consumed; the new password is lower-cased to match how register
            // stores it and how login compares it.
            checkCode(r, true);
            JsonObject u = byPhone(r.p("phone"));
            if (u == null) throw new Fail("该手机号未注册");
            set(u, "password", r.p("pwd").toLowerCase());
            r.msg = "密码已重置，请登录";
            return new JsonObject();
        });
        routes.put("/appLogin/updatePWD", r -> {
            JsonObject u = st.get("users", r.uid());
            // The old password is compared ignoring case and the new one stored lower-cased, so
            // hex strings match in whatever case the client sends them.
            if (!s(u, "password").equalsIgnoreCase(r.p("oldPwd"))) throw new Fail("原密码错误");
            set(u, "password", r.p("newPwd").toLowerCase());
            r.msg = "密码修改成功，请重新登录";
            return new JsonObject();
        });
        routes.put("/appLogin/getUserDetail", r -> user(r.uid()));
        routes.put("/appLogin/editUserInfo", r -> {
            // Edits the users record named by the int_id parameter, which need not be r.uid(), and
            // answers it through user() so idcard and auth stay out.
            edit("users", "int_id", "").run(r);
            return user(r.p("int_id"));
        });
        routes.put("/appLogin/getAuthList", r -> {
            JsonArray a = new JsonArray();
            // auth is a comma list of codes; empty pieces are dropped, so an empty auth gives []
            // and "a,,b" gives a and b, each sent as both int_id and value.
            for (String code : s(st.get("users", r.uid()), "auth").split(","))
                if (!code.isEmpty()) a.add(obj("int_id", code, "value", code));
            return a;
        });
        routes.put("/file/upload", this::upload);
        routes.put("/app/getAppLatestVersion", r -> {
            JsonObject best = null;
            // Keeps the record whose app_version is greatest as text, character by character:
            // "2.0" beats "1.9" and "1.9" beats "1.10".
            for (JsonObject v : st.where("versions", "appid", r.p("appid")))
                if (best == null || s(v, "app_version").compareTo(s(best, "app_version")) > 0) best = v;
            if (best == null) throw new Fail("没有版本信息");
            return st.view(best, null);
        });
        routes.put("/app/getAllWelcomeImgList", array("welcome_imgs", ""));
        routes.put("/app/getAppConfig", array("natures", ""));
        routes.put("/app/getMaterialTypeListAndShebeiTypeListAndDriverListAndMaterialManagerList", r -> {
            JsonObject d = new JsonObject();
            // Each of the four lists holds the static_values records whose list field names it,
            // reduced to int_id and value.
            for (String k : new String[]{"materialTypeList", "materialManagerList", "driverList", "shebeiTypeList"}) {
                JsonArray a = new JsonArray();
                for (JsonObject v : st.where("static_values", "list", k)) a.add(obj("int_id", s(v, "int_id"), "value", s(v, "value")));
                d.add(k, a);
            }
            return d;
        });
        // Departments and people
        routes.put("/appContact/getDeptMemListTree", r -> tree(r.p("deptId")));
        routes.put("/appContact/getDeptIdsByParentId", r -> {
            JsonArray a = new JsonArray();
            // int_id goes out as a number here, so every matching dept id must parse as an int or
            // the call throws.
            for (JsonObject d : st.where("depts", "parent_id", r.p("parent_id")))
                a.add(obj("int_id", Integer.parseInt(s(d, "int_id")), "dept_name", s(d, "dept_name")));
            return a;
        });
        // News, adverts and the pages built from them
        routes.put("/news/getListByType", this::newsByType);
        routes.put("/news/detail", detail("news", "news_int_id"));
        // Only records whose list field is newsList, narrowed by a title substring when one is
        // given.
        routes.put("/news/list", list("news", "title~ list:newsList"));
        routes.put("/news/getAdVideoList", list("ad_videos", "ad_id"));
        routes.put("/appNews/getNewsList", list("news", "type list:newsList"));
        routes.put("/appNews/getNewsDetail", detail("news", "news_int_id"));
        routes.put("/moduleDescription/description", r -> {
            // The first description matching both parentModule and childModule, or an empty
            // object; an empty parameter does not narrow the match.
            List<JsonObject> l = filter(r, st.all("descriptions"), "parentModule childModule");
            return l.isEmpty() ? new JsonObject() : st.view(l.get(0), null);
        });
        // Generic article lists (CurrencyListActivity and the module screens)
        for (String m : "skill bookActivity szActivity fileReprint fileExec communityRegister congress legalAid lmfc lmSelection lmSelectionResult lmxhcy lmxhzz tech techResult akb activity".split(" ")) {
            // Each module gets a paged list limited to its own articles (module fixed to the
            // module name, title by substring, type exact) and a detail that marks the article
            // read by r.uid().
            routes.put("/" + m + "/getList", list("articles", "module:" + m + " title~ type"));
            routes.put("/" + m + "/getDetail", read("articles", "int_id"));
        }
        for (String m : "bulletin infoNotice activityNotice activityResult".split(" ")) {
            routes.put("/" + m + "/list", list("articles", "module:" + m + " title~ type"));
            // For bulletin this read handler is replaced just below by a plain detail, so opening
            // a notice does not mark it read.
            routes.put("/" + m + "/detail", read("articles", "int_id"));
        }
        // A notice counts as read when the reader confirms it (setRead), not when it is opened.
        routes.put("/bulletin/detail", detail("articles", "int_id"));
        // The flag is set before the view is built, so the answer already counts the caller as a
        // reader.
        routes.put("/bulletin/setRead", r -> {
            JsonObject a = st.get("articles", r.p("bulletin_id"));
            read(a, r.uid());
            r.msg = "设置成功";
            return st.view(a, r.uid());
        });
        routes.put("/bulletin/receipt/addReceiptByBulletinId", r -> {
            JsonObject a = st.get("articles", r.p("bulletin_int_id"));
            synchronized (st) {
                // receipt_by is flagged for r.uid() on the article; the receipts record then holds
                // every parameter of the call, since fields() treats bare names in its spec as
                // no-ops.
                Store.flag(a, "receipt_by", r.uid(), true);
            }
            r.msg = "回执已提交";
            return st.view(st.add("receipts", fields(r, "bulletin_int_id user_int_id meeting_participants")), r.uid());
        });
        routes.put("/bulletin/receipt/getMyReceiptByBulletinId", r -> {
            // Matches on the bulletin_int_id and user_int_id parameters; with both empty the first
            // receipt of any bulletin is answered.
            List<JsonObject> l = filter(r, st.all("receipts"), "bulletin_int_id user_int_id");
            if (l.isEmpty()) throw new Fail("还没有提交回执");
            return st.view(l.get(0), null);
        });
        // To-dos
        routes.put("/appTodo/getTodoByGroupAndUserId", this::todoGroups);
        routes.put("/appTodo/getTodoListByPage", list("todos", "user_int_id=member_id todo_type"));
        // Answers the bare count as a number.
        routes.put("/appTodo/noReadTodoNum", r -> new JsonPrimitive(filter(r, st.all("todos"), "user_int_id=member_id is_read:0").size()));
        routes.put("/appTodo/getMyTodo", array("schedules", "user_int_id=member_int_id"));
        routes.put("/appTodo/delTodo", delete("todos", "todo_int_id"));
        routes.put("/appTodo/deleteAllByType", r -> {
            for (JsonObject t : filter(r, st.all("todos"), "user_int_id=member_id type=todo_type")) st.remove("todos", t);
            r.msg = "删除成功";
            return new JsonObject();
        });
        routes.put("/appTodo/readAllByType", r -> {
            for (JsonObject t : filter(r, st.all("todos"), "user_int_id=member_id type=todo_type")) set(t, "is_read", "1");
            return new JsonObject();
        });
        routes.put("/appTodo/readTodoByIds", r -> {
            for (String id : r.p("todoIds").split(",")) if (st.find("todos", id.trim()) != null)
                set(st.find("todos", id.trim()), "is_read", "1");
            return new JsonObject();
        });
        routes.put("/appTodo/changeMyTodo", edit("todos", "int_id", ""));
        // Work circle
        routes.put("/appWorkcircle/getWorkCircle", this::workCircle);
        routes.put("/appWorkcircle/getWorkCircleDetail", r -> {
            JsonObject post = st.get("workcircles", r.p("workcircle_int_id"));
            // Built as a one-post circle page, so result is the post's view and likelist and
            // commentlist hold only its likes and comments.
            JsonObject d = circle(r, Collections.singletonList(post));
            d.add("result", d.getAsJsonArray("list").get(0));
            return d;
        });
        routes.put("/appWorkcircle/addWorkCircle", r -> {
            JsonObject o = fields(r, "");
            // The post stores every parameter, plus the head_url its member_id has at posting
            // time.
            o.addProperty("head_url", s(st.find("users", r.p("member_id")), "head_url"));
            r.msg = "发表成功";
            return st.view(st.add("workcircles", o), r.uid());
        });
        routes.put("/appWorkcircle/delWorkCircle", r -> {
            JsonObject post = st.get("workcircles", r.p("workcircle_id"));
            // Only the author (member_id equal to the user_id parameter) may delete; the post's
            // likes, comments and tip messages go with it.
            if (!s(post, "member_id").equals(r.p("user_id"))) throw new Fail("只能删除自己发表的内容");
            st.remove("workcircles", post);
            for (String c : new String[]{"workcircle_likes", "workcircle_comments", "workcircle_msgs"})
                for (JsonObject o : st.where(c, "workcircle_int_id", s(post, "int_id"))) st.remove(c, o);
            r.msg = "删除成功";
            return new JsonObject();
        });
        routes.put("/appWorkcircle/workCircleLike", r -> {
            JsonObject post = st.get("workcircles", r.p("workcircle_int_id"));
            // A second like by the same member_id on the same post is refused before anything is
            // stored.
            if (!filter(r, st.where("workcircle_likes", "workcircle_int_id", s(post, "int_id")), "member_id").isEmpty())
                throw new Fail("已经赞过了");
            JsonObject like = st.add("workcircle_likes", fields(r, "member_id member_name workcircle_int_id nick_name_flag"));
            // Tells the post's author, unless the liker is the author.
            tip(post, s(post, "member_id"), r.p("member_id"), r.p("member_name"), r.p("nick_name_flag"), "2", "");
            r.msg = "点赞成功";
            return st.view(like, null);
        });
        routes.put("/appWorkcircle/workCircleComment", r -> {
            JsonObject post = st.get("workcircles", r.p("workcircle_int_id"));
            JsonObject c = st.add("workcircle_comments", fields(r, ""));
            // The receiver comes from tip_member_id or to_member_id through r.any; tip() drops the
            // message when that is the commenter or "0".
            tip(post, r.any("tip_member_id", "to_member_id"), r.p("from_member_id"), r.p("from_member_name"),
                    r.p("from_nick_name_flag"), "1", r.p("content"));
            r.msg = "评论成功";
            return st.view(c, null);
        });
        routes.put("/appWorkcircle/cancelWorkCircleLikeOrComment", r -> {
            // type 1 withdraws every matching like of member_id on the post; any other type
            // deletes one comment, only by its writer and only from the post given.
            if ("1".equals(r.p("type"))) {
                for (JsonObject l : filter(r, st.all("workcircle_likes"), "member_id workcircle_int_id"))
                    st.remove("workcircle_likes", l);
                r.msg = "已取消赞";
            } else {
                JsonObject c = st.get("workcircle_comments", r.p("comment_int_id"));
                if (!s(c, "from_member_id").equals(r.p("member_id"))) throw new Fail("只能删除自己的评论");
                if (!s(c, "workcircle_int_id").equals(r.p("workcircle_int_id"))) throw new Fail("评论不属于该动态");
                st.remove("workcircle_comments", c);
                r.msg = "删除成功";
            }
            return new JsonObject();
        });
        routes.put("/appWorkcircle/getWorkCircleTip", r -> {
            // Counts unread messages addressed to the user_int_id parameter; member_id and
            // nick_name_flag come from the first of them, or stay empty with none.
            List<JsonObject> unread = filter(r, st.all("workcircle_msgs"), "user_int_id=tip_member_id is_read:0");
            JsonObject d = obj("totaltip", unread.size(), "member_id", "", "nick_name_flag", "");
            if (!unread.isEmpty()) {
                d.addProperty("member_id", s(unread.get(0), "member_id"));
                d.addProperty("nick_name_flag", s(unread.get(0), "nick_name_flag"));
            }
            return d;
        });
        routes.put("/appWorkcircle/getWorkCircleMsgList", r -> {
            JsonArray a = new JsonArray();
            // Every message for the user is listed and marked read as it goes; in the answer
            // fileList is renamed img_list and files is dropped.
            for (JsonObject m : filter(r, st.all("workcircle_msgs"), "user_int_id=tip_member_id")) {
                JsonObject v = st.view(m, null);
                v.add("img_list", v.remove("fileList"));
                v.remove("files");
                a.add(v);
                set(m, "is_read", "1");
            }
            return a;
        });
        // Notices (appBulletin), their review (appFormpost) and file transfer (appFile)
        routes.put("/appBulletin/getBulletinList", r -> page(r, filter(r, visible(r, "bulletins"), "type=bulletin_type status title~bulletin_title")));
        routes.put("/appBulletin/getBulletinDetail", read("bulletins", "bulletin_int_id"));
        routes.put("/appBulletin/getBulletinRangeList", r -> {
            JsonArray a = new JsonArray();
            // Every user the notice reaches, each with its read state and time.
            for (JsonObject u : receivers(st.get("bulletins", r.p("bulletin_int_id")))) a.add(u);
            return a;
        });
        routes.put("/appBulletin/addBulletin", r -> {
            // New notices start at status 0, waiting for /appFormpost/verifyFormpost; the sender's
            // username comes from the user_id parameter.
            JsonObject o = fields(r, "status:0");
            o.addProperty("username", s(st.find("users", r.p("user_id")), "username"));
            o.addProperty("member_name", s(o, "username"));
            // A plain-text copy of the HTML body with every tag removed: "<p>Hi <b>all</b></p>"
            // becomes "Hi all".
            o.addProperty("txt_content", r.p("bulletin_content").replaceAll("<[^>]*>", ""));
            r.msg = "通知已提交，等待审核";
            return st.view(st.add("bulletins", o), r.uid());
        });
        routes.put("/appFormpost/getFormpostList", r -> {
            List<JsonObject> l = filter(r, st.all("bulletins"), "title~bulletin_title");
            // status 0 keeps only notices at status 0; any other non-empty value keeps every
            // notice not at 0, so status 1 answers both 1 and 2.
            if (!r.p("status").isEmpty()) l.removeIf(b -> "0".equals(r.p("status")) != "0".equals(s(b, "status")));
            return page(r, l);
        });
        routes.put("/appFormpost/verifyFormpost", r -> {
            JsonObject b = st.get("bulletins", r.p("formpost_int_id"));
            // Status 3 deletes the notice and is allowed only to its author; other values store
            // status and reason as given.
            if ("3".equals(r.p("status"))) {
                if (!s(b, "user_id").equals(r.p("user_id"))) throw new Fail("只能删除自己发布的通知");
                st.remove("bulletins", b);
                r.msg = "删除成功";
            } else {
                set(b, "status", r.p("status"));
                set(b, "reason", r.p("reason"));
                r.msg = "操作成功";
            }
            return new JsonObject();
        });
        // Transfers use the same visibility rule as notices, with no further filter.
        routes.put("/appFile/getBulletinList", r -> page(r, visible(r, "transfers")));
        routes.put("/appFile/getBulletinDetail", read("transfers", "bulletin_int_id"));
        // Approval forms (appFormpost1)
        routes.put("/appFormpost1/getFormpostList", this::formposts);
        routes.put("/appFormpost1/getFormpostDetailAndFlow", r -> {
            JsonObject f = st.get("formposts", r.p("formpost_int_id"));
            // The whole form, its verifyflowList included, is wrapped under formPostDto.
            return obj("formPostDto", st.view(f, r.uid()));
        });
        routes.put("/appFormpost1/verifyFormpost", this::verifyFormpost);
        routes.put("/appFormpost1/cancelFormPost", r -> {
            JsonObject f = st.get("formposts", r.p("formpost_int_id"));
            // Only the applicant may cancel, and only while the form waits at status 0; status 3
            // then marks it cancelled and the flow records the step.
            if (!s(f, "member_int_id").equals(r.p("member_int_id"))) throw new Fail("只能撤销自己的申请");
            if (!"0".equals(s(f, "status"))) throw new Fail("该申请已审批完毕，不能撤销");
            set(f, "status", "3");
            flow(f, "verifyflowList", r.p("member_int_id"), "撤销", "3");
            r.msg = "已撤销";
            return new JsonObject();
        });
        // Documents (appDocument)
        routes.put("/appDocument/getDocumentList", r -> page(r, filter(r, st.all("documents"), "title~reason" + ("2".equals(r.p("type")) ? " user_int_id=member" : ""))));
        routes.put("/appDocument/getVerifyList", r -> {
            List<JsonObject> l = filter(r, st.all("documents"), "title~reason");
            // type 2 keeps documents waiting for r.uid() as verifier with is_pass 2; any other
            // type keeps those whose member is r.uid().
            l.removeIf(d -> "2".equals(r.p("type")) ? !(s(d, "verifier").equals(r.uid()) && "2".equals(s(d, "is_pass")))
                    : !s(d, "member").equals(r.uid()));
            return page(r, l);
        });
        routes.put("/appDocument/getDocumentDetail", r -> {
            JsonObject d = st.get("documents", r.p("document_int_id"));
            // is_verify is 1 only while r.uid() is the verifier and is_pass is 1 or 2, the same
            // test verifyDocument makes.
            boolean mine = s(d, "verifier").equals(r.uid()) && s(d, "is_pass").matches("[12]");
            JsonObject v = st.view(d, r.uid());
            // verifyDetail is lifted out of the document view to the top level, and sent as []
            // when the document has none yet.
            JsonElement fl = v.remove("verifyDetail");
            JsonArray flow = fl instanceof JsonArray ? (JsonArray) fl : new JsonArray();
            // flag is 3 when is_pass is 1 and 1 otherwise; is_join is 1 once the flow has a step;
            // taskId is the document's own int_id.
            return obj("documentDto", v, "flag", "1".equals(s(d, "is_pass")) ? "3" : "1", "is_join", flow.size() > 0 ? "1" : "0",
                    "is_verify", mine ? "1" : "0", "taskId", s(d, "int_id"), "verifyDetail", flow);
        });
        routes.put("/appDocument/verify", this::verifyDocument);
        // Books
        routes.put("/book/getNewBookList", list("books", "is_new:1"));
        routes.put("/book/getBookList", list("books", "book_type_id"));
        routes.put("/book/getBookTypeList", array("book_types", ""));
        routes.put("/book/getBookDetail", r -> {
            // The "0" prefix lets an empty visit_count parse: "" becomes "0" and then 1, "5"
            // becomes "05" and then 6.
            JsonObject b = st.get("books", r.p("book_int_id"));
            set(b, "visit_count", String.valueOf(Integer.parseInt("0" + s(b, "visit_count")) + 1));
            return st.view(b, r.uid());
        });
        routes.put("/book/my/getMyHistoryBooksList", r -> {
            // Books are copied first so removeIf leaves the given list alone; only those with
            // shelf_by flagged for r.uid() stay.
            List<JsonObject> l = new ArrayList<>(st.all("books"));
            l.removeIf(b -> !Store.has(b, "shelf_by", r.uid()));
            return page(r, l);
        });
        routes.put("/book/my/inBookShelf", shelf(true));
        routes.put("/book/my/outBookShelf", shelf(false));
        // Petitions, jobs, resume, Q&A, suggestions
        routes.put("/omsg/myList", list("petitions", "user_id=create_user_id status title~"));
        routes.put("/omsg/detail", detail("petitions", "int_id"));
        // user_id is stored as create_user_id; status starts at 0 and apply_content empty until a
        // manager replies.
        routes.put("/omsg/add", add("petitions", "user_id>create_user_id status:0 apply_content:", "信访已提交"));
        routes.put("/omsg/manager/reply", r -> {
            JsonObject o = st.get("petitions", r.p("omsg_id"));
            set(o, "apply_content", r.p("content"));
            set(o, "reply_user_id", r.p("user_id"));
            // The reply text is kept in apply_content along with who replied, and status becomes
            // 1.
            o.addProperty("status", 1);
            r.msg = "回复成功";
            return st.view(o, null);
        });
        // Clears the reply and puts status back to 0.
        routes.put("/omsg/manager/delReply", r -> {
            JsonObject o = st.get("petitions", r.p("int_id"));
            set(o, "apply_content", "");
            o.addProperty("status", 0);
            r.msg = "回复已删除";
            return st.view(o, null);
        });
        // keyword is matched as a substring of jobs.
        routes.put("/recruitment/getRecruitmentList", list("recruitments", "keyword~jobs"));
        routes.put("/recruitment/getRecruitmentDetail", detail("recruitments", "recruitment_int_id"));
        routes.put("/resume/getResumeDetail", r -> {
            List<JsonObject> l = st.where("resumes", "user_id", r.uid());
            // With no resume the data is an empty string rather than an object.
            return l.isEmpty() ? new JsonPrimitive("") : st.view(l.get(0), null);
        });
        routes.put("/resume/editResume", r -> {
            // The first call for a user adds the resume; later calls copy every parameter except
            // int_id onto it, so it keeps its id.
            List<JsonObject> l = st.where("resumes", "user_id", r.any("user_id", "user_int_id"));
            r.msg = "保存成功";
            if (l.isEmpty()) return st.view(st.add("resumes", fields(r, "")), null);
            synchronized (st) {
                for (Map.Entry<String, String> e : r.p.entrySet())
                    if (!e.getKey().equals("int_id")) l.get(0).addProperty(e.getKey(), e.getValue());
            }
            return st.view(l.get(0), null);
        });
        routes.put("/simpleQA/getList", list("qa", "title~"));
        routes.put("/suggestion/getSuggestionList", list("suggestions", "user_id"));
        routes.put("/suggestion/getSuggestionDetail", detail("suggestions", "int_id"));
        // Suggestions start at status 0 with empty reply fields.
        routes.put("/suggestion/addSuggestion", add("suggestions", "status:0 reply_date: reply_content:", "感谢您的建议"));
        // Attendance: sign_type 1 in, 2 out
        routes.put("/appSign/getTodaySignStatus", r -> {
            Set<String> days = new HashSet<>(), month = new HashSet<>();
            String today = Store.now().substring(0, 10);
            // Only sign-ins (sign_type 1) of user_int_id count: allTotal counts distinct days (the
            // first ten characters of create_time), monthtotal the days sharing today's first
            // seven.
            for (JsonObject o : filter(r, st.all("signs"), "user_int_id sign_type:1")) {
                days.add(s(o, "create_time").substring(0, 10));
                if (s(o, "create_time").startsWith(today.substring(0, 7))) month.add(s(o, "create_time").substring(0, 10));
            }
            return obj("member_name", s(st.find("users", r.uid()), "username"), "allTotal", String.valueOf(days.size()),
                    "monthtotal", String.valueOf(month.size()), "isSignedToday", days.contains(today) ? "1" : "0");
        });
        routes.put("/appSign/user_sign_detail", array("signs", "user_int_id"));
        routes.put("/appSign/sign", r -> {
            // Signing in needs no sign-in yet today and any other sign_type needs one, so a second
            // sign-in is refused while sign-outs may repeat after signing in.
            boolean in = "1".equals(r.p("sign_type"));
            boolean signedIn = false;
            for (JsonObject o : filter(r, st.all("signs"), "user_int_id sign_type:1"))
                signedIn |= s(o, "create_time").startsWith(Store.now().substring(0, 10));
            if (in == signedIn) throw new Fail(in ? "今天已经签到过了" : "今天还没有签到");
            r.msg = in ? "签到成功" : "签退成功";
            return st.view(st.add("signs", fields(r, "")), null);
        });
        // Points
        routes.put("/appSignIn/getIntegralList", r -> points(r.uid()));
        routes.put("/appSignIn/signInOption", r -> {
            String uid = r.uid();
            // state 1 means points() already found a 签到 record dated today.
            if ("1".equals(s(points(uid), "state"))) throw new Fail("今天已经签到过了");
            // Needs an integral_tasks record named 签到; its mark is both the points stored and the
            // award reported through r.awards.
            JsonObject task = st.where("integral_tasks", "task_name", "签到").get(0);
            st.add("integral", obj("user_id", uid, "task_name", "签到", "mark", s(task, "mark")));
            r.awards.add(obj("changePoints", s(task, "mark"), "description", s(task, "task_desc")));
            r.msg = "签到成功";
            return points(uid);
        });
        // The total comes from points(); the history is the user's integral records, paged.
        routes.put("/appSignIn/getIntegralHistoryDto", r -> obj("integral_total", s(points(r.uid()), "integral_total"),
                "integralHistoryDto", page(r, st.where("integral", "user_id", r.uid()))));
        // Her Family: joining a union, founding one (lh), independent councils (dl)
        routes.put("/appUnionJoin/getMyListByPage", list("admissions", "user_int_id"));
        routes.put("/appUnionJoin/getDetail", detail("admissions", "int_id"));
        routes.put("/appUnionJoin/edit", r -> apply(r, "admissions", "1006", "入会申请", "dept_verify_pass:0"));
        routes.put("/dl/apply", r -> apply(r, "councils", "1012", "独立建会申请", "status:0"));
        // Managers filter by union_name substring and exact area, street, community, status and
        // verify_user_id, each only when given.
        routes.put("/dl/getManageList", list("councils", "union_name~ area street community status verify_user_id"));
        routes.put("/dl/getMyList", list("councils", "user_int_id=user_id"));
        routes.put("/dl/getDetail", detail("councils", "int_id"));
        routes.put("/dl/verify", verify("councils"));
        routes.put("/lh/apply", r -> apply(r, "foundations", "1036", "工会成立申请", "status:0"));
        routes.put("/lh/getManageList", list("foundations", "union_name~ area street community status verify_user_id"));
        routes.put("/lh/getMyList", list("foundations", "user_int_id=user_id"));
        routes.put("/lh/getDetail", detail("foundations", "int_id"));
        routes.put("/lh/verify", verify("foundations"));
    }

    // ---------------------------------------------------------------- table operations

    /** Keeps the records matching a spec: "p" or "p=f" equal, "p~" or "p~f" contains, "f:v" fixed; empty parameters are skipped. */
    List<JsonObject> filter(Req r, List<JsonObject> in, String spec) {
        List<JsonObject> out;
        // The copy is taken under st's lock, where writers change the store, and the removals
        // below work on the copy only.
        synchronized (st) {
            out = new ArrayList<>(in);
        }
        // Spec "user_int_id=member_id title~ is_read:0" keeps records whose member_id equals the
        // user_int_id parameter, whose title contains the title parameter and whose is_read is
        // exactly 0; an empty parameter drops its own test.
        for (String t : spec.trim().split("\\s+")) {
            if (t.isEmpty()) continue;
            int c = t.indexOf(':');
            // c > 0 so a leading colon is not read as a fixed value; a fixed test applies even
            // when its value is empty, so "f:" keeps only records with f empty.
            if (c > 0) {
                String f = t.substring(0, c), v = t.substring(c + 1);
                out.removeIf(o -> !v.equals(s(o, f)));
                continue;
            }
            boolean like = t.contains("~");
            // The -1 limit keeps the empty piece after "title~", so pf is [title, ""] and the
            // field falls back to the parameter's own name.
            String[] pf = t.split("[=~]", -1);
            String v = r.p(pf[0]), f = pf.length > 1 && !pf[1].isEmpty() ? pf[1] : pf[0];
            if (!v.isEmpty()) out.removeIf(o -> like ? !s(o, f).contains(v) : !s(o, f).equals(v));
        }
        return out;
    }

    /** One page: pageIndex or currentPage (from 1), pageSize (10); answers list, pages, pageNum, total. */
    JsonObject page(Req r, List<JsonObject> items) {
        // Values below 1 become 1 and non-numbers the default: pageSize "0" gives 1, pageSize "x"
        // gives 10. With 25 items, size 10 and page 3 the slice is 20 to 25 and pages is (25+9)/10
        // = 3; page 5 clamps both ends to 25 and lists nothing.
        int size = Math.max(1, num(r.p("pageSize"), 10)), index = Math.max(1, num(r.any("pageIndex", "currentPage"), 1)), n = items.size();
        JsonArray list = new JsonArray();
        for (JsonObject o : items.subList(Math.min((index - 1) * size, n), Math.min(index * size, n)))
            list.add(st.view(o, r.uid()));
        return obj("list", list, "pages", (n + size - 1) / size, "pageNum", index, "pageSize", size, "total", n);
    }

    /**
     * A paged, filtered listing of one collection.
     */
    Op list(String coll, String spec) {
        return r -> page(r, filter(r, st.all(coll), spec));
    }

    /**
     * Like list, but the whole filtered collection as a bare array, without paging.
     */
    Op array(String coll, String spec) {
        return r -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : filter(r, st.all(coll), spec)) a.add(st.view(o, r.uid()));
            return a;
        };
    }

    /**
     * The record whose id is in the named parameter, viewed for r.uid().
     */
    Op detail(String coll, String idParam) {
        return r -> st.view(st.get(coll, r.p(idParam)), r.uid());
    }

    /** Detail that marks the record read by the caller. */
    Op read(String coll, String idParam) {
        return r -> {
            JsonObject o = st.get(coll, r.p(idParam));
            read(o, r.uid());
            return st.view(o, r.uid());
        };
    }

    /**
     * Stores the call's parameters as shaped by spec, sets the success message and answers the
     * stored record's view.
     */
    Op add(String coll, String spec, String msg) {
        return r -> {
            r.msg = msg;
            return st.view(st.add(coll, fields(r, spec)), r.uid());
        };
    }

    /**
     * Only fields sent in the call change and the rest keep their values; the id parameter itself
     * is removed first so it is never written over the record.
     */
    Op edit(String coll, String idParam, String spec) {
        return r -> {
            JsonObject o = st.get(coll, r.p(idParam));
            JsonObject f = fields(r, spec);
            f.remove(idParam);
            synchronized (st) {
                for (Map.Entry<String, JsonElement> e : f.entrySet()) o.add(e.getKey(), e.getValue());
            }
            r.msg = "修改成功";
            return st.view(o, r.uid());
        };
    }

    /**
     * Removes the record named by idParam and answers an empty object.
     */
    Op delete(String coll, String idParam) {
        return r -> {
            st.remove(coll, st.get(coll, r.p(idParam)));
            r.msg = "删除成功";
            return new JsonObject();
        };
    }

    /** The call's parameters as a record; spec "p>f" renames, "f:v" fixes a value. */
    JsonObject fields(Req r, String spec) {
        JsonObject o = new JsonObject();
        // Values are trimmed and token is dropped, so the session token is never stored in a
        // record.
        for (Map.Entry<String, String> e : r.p.entrySet()) o.addProperty(e.getKey(), e.getValue().trim());
        o.remove("token");
        // A bare name in spec changes nothing, and an empty spec gives one empty token that is
        // skipped. "user_id>create_user_id" moves the user_id value, untrimmed from r.p, to
        // create_user_id; "status:0" sets status to 0 over any value sent.
        for (String t : spec.trim().split("\\s+")) {
            if (t.contains(">")) {
                String[] pf = t.split(">");
                o.remove(pf[0]);
                o.addProperty(pf[1], r.p(pf[0]));
            } else if (t.contains(":")) o.addProperty(t.substring(0, t.indexOf(':')), t.substring(t.indexOf(':') + 1));
        }
        return o;
    }

    /**
     * Single-field writes to stored records go through here so they happen under st's lock.
     */
    void set(JsonObject o, String k, String v) {
        synchronized (st) {
            o.addProperty(k, v);
        }
    }

    /**
     * Does nothing for an empty user or one already flagged, so the first read time is kept;
     * otherwise flags read_by and stores the time in read_times, creating that object when
     * missing.
     */
    void read(JsonObject o, String user) {
        synchronized (st) {
            if (user.isEmpty() || Store.has(o, "read_by", user)) return;
            Store.flag(o, "read_by", user, true);
            if (!(o.get("read_times") instanceof JsonObject)) o.add("read_times", new JsonObject());
            o.getAsJsonObject("read_times").addProperty(user, Store.now());
        }
    }

    /**
     * Arguments come as key, value pairs and must be even in number; JSON values go in as they
     * are, numbers as numbers, anything else (booleans, null) as its String.valueOf text.
     */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    /**
     * Surrounding spaces are allowed; anything that does not parse as an int, an out-of-range
     * number included, gives dflt.
     */
    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ---------------------------------------------------------------- accounts

    JsonObject user(String id) {
        // The user's view with dept_name looked up from depts; idcard and auth are removed so no
        // user answer carries them.
        JsonObject u = st.view(st.get("users", id), null);
        u.addProperty("dept_name", s(st.find("depts", s(u, "dept_id")), "dept_name"));
        u.remove("idcard");
        u.remove("auth");
        return u;
    }

    /**
     * Matches either mobile or account; the first user in store order wins, and null means none.
     */
    JsonObject byPhone(String phone) {
        for (JsonObject u : st.all("users")) if (phone.equals(s(u, "mobile")) || phone.equals(s(u, "account"))) return u;
        return null;
    }

    /** Forgets every login, as a restart does. */
    void forgetLogins() {
        // Picture and SMS codes still waiting are kept.
        sessions.clear();
        tokens.clear();
    }

    /**
     * The session's user wins over a token; the token may come as token or access_token, and no
     * match gives the empty string.
     */
    String loggedIn(Req r) {
        String id = sessions.get(r.session);
        if (id == null) id = tokens.get(r.any("token", "access_token"));
        return id == null ? "" : id;
    }

    private JsonElement login(Req r) {
        // A picture code filed under the session is preferred to one filed under the client
        // address; with neither, no code is asked for.
        String want = pictures.remove(r.session);
        if (want == null) want = pictures.remove(r.host);
        // A code is used once, under whichever key (session or address) it was found.
        if (want != null) pictures.values().removeIf(want::equals);
        if (want != null && !want.equalsIgnoreCase(r.p("code"))) throw new Fail("验证码错误");
        JsonObject u = byPhone(r.p("account"));
        // Passwords compare ignoring case, against the lower-cased value that register and the
        // password routes store.
        if (u == null || !s(u, "password").equalsIgnoreCase(r.p("password"))) throw new Fail("账号或密码错误");
        // Each login issues a fresh 32-character token and also binds the session, so either
        // identifies the user afterwards; earlier tokens stay in tokens.
        String id = s(u, "int_id"), token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        sessions.put(r.session, id);
        r.msg = "登录成功";
        return obj("access_token", token, "result", user(id));
    }

    /**
     * type 1 is for a registered number (password reset), any other type for a new one; the phone
     * must be 1 followed by ten digits.
     */
    private JsonElement sendCode(Req r) {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号码格式不正确");
        boolean known = byPhone(phone) != null;
        if ("1".equals(r.p("type")) && !known) throw new Fail("该手机号未注册");
        if (!"1".equals(r.p("type")) && known) throw new Fail("该手机号已注册");
        // Zero-padded to six digits, so 4821 becomes 004821; a new code replaces the phone's
        // earlier one and is written to the server log.
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, code);
        StubServer.log("SMS to " + phone + ": verification code " + code);
        r.msg = "验证码已发送";
        return new JsonObject();
    }

    /**
     * The phone's current code, or null; reading it does not consume it.
     */
    String smsCode(String phone) {
        return sms.get(phone);
    }

    /**
     * The code must equal the one last sent to the phone exactly; use true removes it so it works
     * only once.
     */
    private void checkCode(Req r, boolean use) {
        String want = sms.get(r.p("phone"));
        if (want == null || !want.equals(r.p("code"))) throw new Fail("验证码错误");
        if (use) sms.remove(r.p("phone"));
    }

    /**
     * Fifteen digits pass as they are; eighteen must end in the check character: the first 17
     * digits times their weights, summed and taken mod 11, index "10X98765432", so a remainder of
     * 0 needs 1 and 2 needs X or x.
     */
    static boolean idcardValid(String id) {
        if (id.matches("\\d{15}")) return true;
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private JsonElement verifyIdcard(Req r) {
        String id = r.p("idcard");
        // The idcard column is searched upper-cased, as register stores it, so x and X name the
        // same number.
        String problem = !idcardValid(id) ? "身份证号码不正确" : st.where("users", "idcard", id.toUpperCase()).isEmpty() ? "" : "该身份证号已注册";
        r.msg = problem.isEmpty() ? "身份证号码可以使用" : problem;
        // rcode 1 means the number can be used and 0 that it cannot; rmsg repeats the message.
        return obj("rcode", problem.isEmpty() ? 1 : 0, "rmsg", r.msg);
    }

    private JsonElement register(Req r) {
        // The code is checked without being consumed and removed only after every check passes, so
        // a refused registration can retry with the same code.
        checkCode(r, false);
        if (byPhone(r.p("phone")) != null) throw new Fail("该手机号已注册");
        String idcard = r.p("idcard").toUpperCase();
        // An empty idcard is allowed; a given one must be valid and not yet used.
        if (!idcard.isEmpty() && (!idcardValid(idcard) || !st.where("users", "idcard", idcard).isEmpty()))
            throw new Fail("身份证号码不正确或已注册");
        // pwd must be 32 hex characters and is stored lower-cased.
        if (!r.p("pwd").matches("[0-9a-fA-F]{32}")) throw new Fail("密码格式不正确");
        sms.remove(r.p("phone"));
        st.add("users", obj("account", r.p("phone"), "mobile", r.p("phone"), "password", r.p("pwd").toLowerCase(),
                "username", r.p("username").isEmpty() ? r.p("phone") : r.p("username"), "idcard", idcard));
        r.msg = "注册成功，请登录";
        return new JsonObject();
    }

    /** The picture code: four digits drawn into a PNG, kept for the caller's session and address. */
    byte[] picture(Req r) throws Exception {
        String code = String.format("%04d", random.nextInt(10000));
        pictures.put(r.session, code);
        // The same code is filed under both keys so login finds it by either the session or the
        // client address.
        pictures.put(r.host, code);
        lastPicture = code;
        StubServer.log("picture code " + code + " (session " + r.session + ")");
        return Picture.png(code, random);
    }

    /**
     * Reports the last code only while some key still holds it, and null once none does.
     */
    String pictureCode() {
        String c = lastPicture;
        return c != null && pictures.containsValue(c) ? c : null;
    }

    private JsonElement upload(Req r) throws Exception {
        if (r.fileData == null) throw new Fail("没有收到文件");
        // Directories are stripped and characters unfit for file names or spaces become _, so "my
        // photo.jpg" is saved as eight hex characters, _ and "my_photo.jpg".
        String name = new File(r.fileName.isEmpty() ? "file" : r.fileName).getName().replaceAll("[\\\\/:*?\"<>|\\s]", "_");
        String saved = UUID.randomUUID().toString().substring(0, 8) + "_" + name, web = "/upload/" + saved;
        // Written under srv.uploads; every path field of the record is /upload/ plus the saved
        // name.
        Files.write(new File(srv.uploads, saved).toPath(), r.fileData);
        r.msg = "上传成功";
        // uuid is then set to the int_id the stored record has.
        JsonObject f = st.add("files", obj("file_name", r.fileName, "file_save_name", saved, "file_size", String.valueOf(r.fileData.length),
                "file_web_path", web, "file_zip_web_path", web, "file_save_path", web, "file_path", web));
        set(f, "uuid", s(f, "int_id"));
        return st.view(f, null);
    }

    // ---------------------------------------------------------------- departments, news, to-dos

    JsonArray tree(String deptId) {
        // At each level sub-departments come first, each with its own subtree in children, then
        // that department's members with empty children; deptId is repeated on every entry.
        JsonArray a = new JsonArray();
        for (JsonObject d : st.where("depts", "parent_id", deptId))
            a.add(obj("int_id", s(d, "int_id"), "name", s(d, "dept_name"), "type", "dept", "tel", s(d, "tel"), "mobile", "",
                    "account", "", "head_url", "", "dept_id", deptId, "children", tree(s(d, "int_id"))));
        for (JsonObject u : st.where("users", "dept_id", deptId))
            a.add(obj("int_id", s(u, "int_id"), "name", s(u, "username"), "type", "member", "tel", s(u, "tel"),
                    "mobile", s(u, "mobile"), "account", s(u, "account"), "head_url", s(u, "head_url"), "dept_id", deptId,
                    "children", new JsonArray()));
        return a;
    }

    /** The records of one page type grouped by their "list" (bannerList, newsList, ...), each paged. */
    private JsonElement newsByType(Req r) {
        // Type 0 starts with bannerList, advertList and newsList so those keys exist even when
        // empty; other lists appear in the order records name them, and every list is paged with
        // the same page parameters.
        Map<String, List<JsonObject>> lists = new LinkedHashMap<>();
        if ("0".equals(r.p("type"))) for (String k : new String[]{"bannerList", "advertList", "newsList"}) lists.put(k, new ArrayList<>());
        for (JsonObject n : filter(r, st.all("news"), "type"))
            lists.computeIfAbsent(s(n, "list"), k -> new ArrayList<>()).add(n);
        JsonObject d = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> e : lists.entrySet()) d.add(e.getKey(), page(r, e.getValue()));
        JsonArray sections = new JsonArray();
        // Sections configured for this type each carry a page of the news whose type is the
        // section's source_type; mapList is sent only when there is at least one.
        for (JsonObject sec : st.where("news_sections", "type", r.p("type"))) {
            JsonObject v = st.view(sec, null);
            v.add("list", page(r, st.where("news", "type", s(sec, "source_type"))));
            sections.add(v);
        }
        if (sections.size() > 0) d.add("mapList", sections);
        // Only type 0 carries weather: the first weather record, or {} with none.
        if ("0".equals(r.p("type")))
            d.add("weatherMap", st.all("weather").isEmpty() ? new JsonObject() : st.view(st.all("weather").get(0), null));
        return d;
    }

    private JsonElement todoGroups(Req r) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject t : filter(r, st.all("todos"), "user_int_id=member_id")) {
            JsonObject g = groups.get(s(t, "todo_type"));
            if (g == null) groups.put(s(t, "todo_type"), g = obj("noReadNum", 0, "todo_type", s(t, "todo_type"),
                    "int_id", s(t, "todo_type"), "todo_title", s(t, "todo_title"), "isread", "1", "member_id", s(t, "member_id"),
                    "time_stamp", s(t, "time_stamp"), "todo_content", s(t, "todo_content")));
            if ("0".equals(s(t, "is_read"))) {
                g.addProperty("noReadNum", g.get("noReadNum").getAsInt() + 1);
                g.addProperty("isread", "0");
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject g : groups.values()) a.add(g);
        return a;
    }

    /** A to-do for every administrator, pointing at a new record. */
    private void notifyAdmins(String type, String title, String content, String foreignId) {
        for (JsonObject u : st.where("users", "user_type", "1"))
            st.add("todos", obj("member_id", s(u, "int_id"), "todo_type", type, "todo_title", title, "todo_content", content,
                    "foreign_id", foreignId, "is_read", "0", "stateflag", "1"));
    }

    private JsonElement apply(Req r, String coll, String todoType, String title, String spec) {
        // start_time_ is taken from the stored record's create_time, so it is read after add.
        JsonObject o = st.add(coll, fields(r, spec));
        set(o, "start_time_", s(o, "create_time"));
        String who = s(st.find("users", r.uid()), "username");
        notifyAdmins(todoType, title, who + "提交了" + title, s(o, "int_id"));
        r.msg = "申请成功";
        return st.view(o, r.uid());
    }

    /** Approval of an lh/dl application: a line in its flowList, its status and who gave it. */
    private Op verify(String coll) {
        return r -> {
            JsonObject o = st.get(coll, r.p("int_id"));
            String pass = r.p("higher_verify_pass");
            // higher_verify_pass -1 or 0 refuses (status -1); anything else, even empty, approves
            // as 1, and higher_verify_pass is stored as this normalised value.
            String status = "-1".equals(pass) || "0".equals(pass) ? "-1" : "1";
            JsonObject u = st.find("users", r.uid());
            synchronized (st) {
                o.addProperty("status", status);
                o.addProperty("higher_verify_pass", status);
                o.addProperty("higher_verify_remark", r.p("higher_verify_remark"));
                // No next verifier is left once one verdict is given.
                o.addProperty("next_verify_user_id", "");
                o.addProperty("verify_user_id", r.uid());
                o.addProperty("end_time_", Store.now());
                o.addProperty("task_end_time_", s(o, "end_time_"));
                Store.arr(o, "flowList").add(obj("TASK_NAME_", "审核", "TIME_", Store.now(),
                        "DEPT_NAME", s(st.find("depts", s(u, "dept_id")), "dept_name"), "MESSAGE_", r.p("higher_verify_remark"),
                        "USERNAME", s(u, "username")));
            }
            r.msg = "审核完成";
            // Answers only the id and the new status.
            return obj("int_id", s(o, "int_id"), "status", status);
        };
    }

    // ---------------------------------------------------------------- work circle

    private JsonElement workCircle(Req r) {
        List<JsonObject> posts;
        synchronized (st) {
            posts = new ArrayList<>(st.all("workcircles"));
        }
        int from = 0;
        // lastrecord_id names the last post the client holds; paging resumes after it, or at the
        // start when it is absent or unknown. With posts 5, 6, 7, 8, lastrecord_id 6 and pageSize
        // 2 the page is 7 and 8.
        for (int i = 0; i < posts.size(); i++) if (s(posts.get(i), "int_id").equals(r.p("lastrecord_id"))) from = i + 1;
        return circle(r, posts.subList(from, Math.min(posts.size(), from + num(r.p("pageSize"), 10))));
    }

    /**
     * Likes and comments of every post on the page are flattened into likelist and commentlist;
     * each post's comments are added in reverse store order.
     */
    private JsonObject circle(Req r, List<JsonObject> posts) {
        JsonArray list = new JsonArray(), likes = new JsonArray(), comments = new JsonArray();
        for (JsonObject p : posts) {
            JsonObject v = st.view(p, r.uid());
            // head_url is refreshed from the author's user record on every listing.
            v.addProperty("head_url", s(st.find("users", s(p, "member_id")), "head_url"));
            v.addProperty("imgs_paths", pics(p));
            list.add(v);
            for (JsonObject l : st.where("workcircle_likes", "workcircle_int_id", s(p, "int_id"))) likes.add(st.view(l, null));
            List<JsonObject> cs = st.where("workcircle_comments", "workcircle_int_id", s(p, "int_id"));
            for (int i = cs.size() - 1; i >= 0; i--) comments.add(st.view(cs.get(i), null));
        }
        return obj("list", list, "likelist", likes, "commentlist", comments);
    }

    /** The web paths of a post's pictures, comma-joined. */
    private String pics(JsonObject post) {
        List<String> pics = new ArrayList<>();
        for (JsonObject f : st.files(s(post, "file_ids"))) pics.add(s(f, "file_web_path"));
        return String.join(",", pics);
    }

    /** A message for the author of a post (or the one replied to) about a like (type 2) or comment (1) by someone else. */
    private void tip(JsonObject post, String to, String from, String fromName, String flag, String type, String comment) {
        // No message when the receiver is the actor or is "0"; the post's content and pictures are
        // copied in so the message list can show them.
        if (to.equals(from) || "0".equals(to)) return;
        st.add("workcircle_msgs", obj("tip_member_id", to, "member_id", from, "member_name", fromName,
                "nick_name_flag", flag, "workcircle_int_id", s(post, "int_id"), "type", type, "comment", comment,
                "content", s(post, "content"), "file_ids", s(post, "file_ids"), "imgs_paths", pics(post), "is_read", "0", "stateflag", "1"));
    }

    // ---------------------------------------------------------------- notices, forms, documents, books, points

    /** Records meant for the caller: sent to all, to them, or by them. */
    private List<JsonObject> visible(Req r, String coll) {
        String u = r.uid();
        // An empty spec filters nothing, so this is just the copy taken under the lock.
        List<JsonObject> l = filter(r, st.all(coll), "");
        // is_whole 1 reaches everyone; otherwise the caller must be in the comma list rec_user_ids
        // or be the sender (user_id).
        l.removeIf(o -> !"1".equals(s(o, "is_whole")) && !Store.csvHas(s(o, "rec_user_ids"), u) && !u.equals(s(o, "user_id")));
        return l;
    }

    /**
     * Users in store order that the notice reaches (is_whole 1 or listed in rec_user_ids), each
     * marked read from read_by, with read_time from read_times or empty when unread.
     */
    private List<JsonObject> receivers(JsonObject b) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : st.all("users")) {
            String id = s(u, "int_id");
            if (!"1".equals(s(b, "is_whole")) && !Store.csvHas(s(b, "rec_user_ids"), id)) continue;
            boolean read = Store.has(b, "read_by", id);
            out.add(obj("int_id", id, "username", s(u, "username"), "is_read", read ? "1" : "0", "stateflag", "1",
                    "member_id", id, "member_name", s(u, "username"), "dept_id", s(u, "dept_id"),
                    "dept_name", s(st.find("depts", s(u, "dept_id")), "dept_name"), "isread", read ? "1" : "0",
                    "read_time", read && b.get("read_times") instanceof JsonObject ? s(b.getAsJsonObject("read_times"), id) : "",
                    "bid", s(b, "int_id"), "create_time", s(b, "create_time")));
        }
        return out;
    }

    /** my_type 1: waiting for me; 2: passed through me; 3: mine. */
    private JsonElement formposts(Req r) {
        String u = r.uid(), my = r.p("my_type");
        List<JsonObject> l = filter(r, st.all("formposts"), "status title~");
        // formType 0 or empty means every type.
        if (!r.p("formType").isEmpty() && !"0".equals(r.p("formType"))) l = filter(r, l, "formType=formtype");
        // verifiers is held as ",7,12,", so matching "," + u + "," finds 12 without taking it for
        // 2; my_type 2 and any unknown value take this last branch.
        l.removeIf(f -> "1".equals(my) ? !(u.equals(s(f, "next_verify_member_int_id")) && "0".equals(s(f, "status")))
                : "3".equals(my) ? !u.equals(s(f, "member_int_id"))
                : !s(f, "verifiers").contains("," + u + ","));
        return page(r, l);
    }

    /**
     * Appends one step to the record's named flow array, with the acting user's name, picture and
     * the time, under st's lock.
     */
    private void flow(JsonObject f, String array, String uid, String what, String status) {
        JsonObject u = st.find("users", uid);
        synchronized (st) {
            Store.arr(f, array).add(obj("member_int_id", uid, "member_name", s(u, "username"), "member_headurl", s(u, "head_url"),
                    "name", s(u, "username"), "description_name", what, "remark", what, "status", status,
                    "create_time", Store.now()));
        }
    }

    /** status 2 agree, 3 refuse, 4 comment, 5 hand on to next_member_int_id. */
    private JsonElement verifyFormpost(Req r) {
        JsonObject f = st.get("formposts", r.p("formpost_int_id"));
        String st2 = r.p("status"), me = r.p("member_int_id");
        // Anyone may add a comment (4); every other status needs the caller to be
        // next_verify_member_int_id.
        if (!"4".equals(st2) && !me.equals(s(f, "next_verify_member_int_id"))) throw new Fail("当前不是您审批");
        flow(f, "verifyflowList", me, r.p("remark").isEmpty() ? "审批" : r.p("remark"), st2);
        synchronized (st) {
            // verifiers grows as a comma-wrapped list: "" and then 7 gives ",7,", then 12 gives
            // ",7,12,".
            f.addProperty("verifiers", s(f, "verifiers").isEmpty() ? "," + me + "," : s(f, "verifiers") + me + ",");
            // 5 only moves the chain on; 2 approves (form status 1) and 3 refuses (form status 2),
            // both ending it; 4 changes neither.
            if ("5".equals(st2)) f.addProperty("next_verify_member_int_id", r.p("next_member_int_id"));
            else if ("2".equals(st2) || "3".equals(st2)) {
                f.addProperty("status", "2".equals(st2) ? "1" : "2");
                f.addProperty("next_verify_member_int_id", "");
            }
            if (!r.p("ext").isEmpty()) f.addProperty("ext", r.p("ext"));
        }
        return new JsonObject();
    }

    /** value 1 agree (hand on when next_user_int_id given, else approved: flag 3 asks to publish), 2 hand on, 0 reject, "" publish with number hao. */
    private JsonElement verifyDocument(Req r) {
        JsonObject d = st.get("documents", r.p("int_id"));
        String v = r.p("value"), me = r.uid(), next = r.p("next_user_int_id");
        // Only the current verifier may act, and only while is_pass is 1 or 2.
        if (!me.equals(s(d, "verifier")) || !s(d, "is_pass").matches("[12]"))
            throw new Fail("当前不是您审批");
        // The refusal text ends in a space when refuse_reason is empty, which trim() removes
        // before it enters the flow.
        String what = "1".equals(v) ? "同意" : "2".equals(v) ? "转发" : "0".equals(v) ? "不同意 " + r.p("refuse_reason") : "发布";
        flow(d, "verifyDetail", me, what.trim(), v);
        synchronized (st) {
            // In order: agree or hand on with next_user_int_id moves the document to that verifier
            // and leaves is_pass; agree without it sets 1, so the same verifier can then publish;
            // 0 sets 0; an empty value publishes (3) with hao, taken from refuse_reason when hao
            // is missing, and today's date. Hand on without a next user only adds the flow step.
            if (!next.isEmpty() && ("1".equals(v) || "2".equals(v))) d.addProperty("verifier", next);
            else if ("1".equals(v)) d.addProperty("is_pass", "1");
            else if ("0".equals(v)) d.addProperty("is_pass", "0");
            else if (v.isEmpty()) {
                d.addProperty("is_pass", "3");
                d.addProperty("hao", r.any("hao", "refuse_reason"));
                d.addProperty("send_date", Store.now().substring(0, 10));
            }
        }
        r.msg = "操作成功";
        return new JsonObject();
    }

    private Op shelf(boolean in) {
        return r -> {
            // One id or a comma list, from book_int_id or book_int_ids through r.any; true sets
            // and false clears the caller's shelf_by flag on each book.
            for (String id : r.any("book_int_id", "book_int_ids").split(",")) {
                JsonObject b = st.get("books", id.trim());
                synchronized (st) {
                    Store.flag(b, "shelf_by", r.uid(), in);
                }
            }
            r.msg = in ? "已加入书架" : "已移出书架";
            return new JsonObject();
        };
    }

    /**
     * Monday first, matching the walk in points() that starts at this week's Monday.
     */
    static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /** Total, sign-in streak, today's state, this week's sign-ins and the tasks, from the user's point records. */
    JsonObject points(String uid) {
        int total = 0;
        Set<String> signed = new HashSet<>();
        // total sums every mark, non-numbers counting 0; signed holds the days with a 签到 record,
        // as the first ten characters of create_time.
        for (JsonObject h : st.where("integral", "user_id", uid)) {
            total += num(s(h, "mark"), 0);
            if ("签到".equals(s(h, "task_name"))) signed.add(s(h, "create_time").substring(0, 10));
        }
        Calendar c = Calendar.getInstance();
        String today = Store.time(c.getTime()).substring(0, 10);
        // When today is not signed yet the streak counts back from yesterday, so it holds until a
        // whole day is missed: signed yesterday and the day before but not today gives 2.
        if (!signed.contains(today)) c.add(Calendar.DATE, -1);
        int streak = 0;
        for (; signed.contains(Store.time(c.getTime()).substring(0, 10)); c.add(Calendar.DATE, -1)) streak++;
        // Needs the 签到 task to exist; each week slot shows its mark.
        String mark = s(st.where("integral_tasks", "task_name", "签到").get(0), "mark");
        Calendar w = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d+5)%7 is the days since Monday:
        // Monday 2 gives 0, Sunday 1 gives 6.
        w.add(Calendar.DATE, -((w.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        JsonArray week = new JsonArray();
        for (int i = 0; i < 7; i++, w.add(Calendar.DATE, 1))
            week.add(obj("week", WEEK[i], "signStatus", signed.contains(Store.time(w.getTime()).substring(0, 10)) ? "1" : "0", "mark", mark));
        JsonArray tasks = new JsonArray();
        for (JsonObject t : st.all("integral_tasks")) tasks.add(st.view(t, null));
        return obj("integral_total", String.valueOf(total), "num", String.valueOf(streak), "state", signed.contains(today) ? "1" : "0",
                "integralHistoryWeekList", week, "integralTaskDtoList", tasks);
    }

    // ---------------------------------------------------------------- SOAP

    /** The SOAP methods; each answers JSON text whose returnCode "0" means success. */
    String soap(String method, Map<String, String> args, Req r) {
        // arg0 is parsed as a JSON object only when it starts with {; otherwise a is empty, and
        // methods taking a plain arg0 read it from args directly.
        JsonObject a = args.getOrDefault("arg0", "").trim().startsWith("{") ? JsonParser.parseString(args.get("arg0")).getAsJsonObject() : new JsonObject();
        JsonObject out = obj("returnCode", "0", "description", "操作成功");
        switch (method) {
            case "getDeptByParent": {
                JsonArray l = new JsonArray();
                // arg0 is a parent id here, 0 when absent; isparent tells whether the dept has
                // children of its own.
                for (JsonObject d : st.where("depts", "parent_id", args.getOrDefault("arg0", "0").trim()))
                    l.add(obj("int_id", s(d, "int_id"), "dept_name", s(d, "dept_name"), "dept_short", s(d, "dept_short"),
                            "tel", s(d, "tel"), "isregister", "1", "isparent", st.where("depts", "parent_id", s(d, "int_id")).isEmpty() ? "0" : "1"));
                out.add("resultList", l);
                break;
            }
            case "register": {
                // The registration is stored at status 1 for an administrator to decide; no user
                // exists until registerVerify passes it.
                if (byPhone(s(a, "mobile")) != null) return fail(out, "该手机号已注册");
                JsonObject reg = a.deepCopy();
                reg.addProperty("status", "1");
                st.add("registrations", reg);
                notifyAdmins("1001", "注册审核", s(a, "name") + "申请注册", s(reg, "int_id"));
                out.addProperty("description", "注册信息已提交，等待审核");
                break;
            }
            case "registerDetail": {
                JsonObject reg = st.find("registrations", s(a, "register_id"));
                if (reg == null) return fail(out, "注册信息不存在");
                JsonObject v = st.view(reg, null);
                v.addProperty("dept_name", s(st.find("depts", s(reg, "dept_id")), "dept_name"));
                v.addProperty("issh", "1".equals(s(reg, "status")) ? 1 : 0);
                out.add("resultList", v);
                break;
            }
            case "registerVerify": {
                JsonObject reg = st.find("registrations", s(a, "register_int_id"));
                // Only a registration still at status 1 can be decided; status 2 creates the user
                // from it unless its mobile is already registered, and any other value just stores
                // that status.
                if (reg == null || !"1".equals(s(reg, "status"))) return fail(out, "该注册已审核");
                set(reg, "status", s(a, "status"));
                if ("2".equals(s(a, "status")) && byPhone(s(reg, "mobile")) == null)
                    st.add("users", obj("account", s(reg, "mobile"), "mobile", s(reg, "mobile"), "password", s(reg, "password").toLowerCase(),
                            "username", s(reg, "name"), "dept_id", s(reg, "dept_id"), "nature", s(reg, "nature"), "email", s(reg, "email")));
                break;
            }
            // The parsed arg0 object is stored as the feedback.
            case "addFeedback":
                st.add("feedbacks", a.deepCopy());
                out.addProperty("description", "提交成功，感谢您的反馈");
                break;
            case "getResponse": {
                JsonObject b = st.find("bulletins", args.getOrDefault("arg0", "").trim());
                if (b == null) return fail(out, "通知不存在");
                List<JsonObject> all = receivers(b);
                // arg0 is the bulletin id, arg1 the page size (10) and arg2 the page (from 1),
                // over the same receivers list that /appBulletin/getBulletinRangeList answers.
                int size = num(args.getOrDefault("arg1", "10"), 10), page = Math.max(1, num(args.getOrDefault("arg2", "1"), 1));
                JsonArray l = new JsonArray();
                for (JsonObject o : all.subList(Math.min((page - 1) * size, all.size()), Math.min(page * size, all.size()))) l.add(o);
                out.addProperty("totalRecord", String.valueOf(all.size()));
                out.add("resultList", l);
                break;
            }
            case "getRedEnvelopeInfo":
            case "extractRedEnvelope":
            case "getRedEnvelopeList":
                return redEnvelope(method, a, out);
            // Unknown methods refuse through Fail rather than with returnCode 1.
            default:
                throw new Fail("no such method " + method);
        }
        return StubServer.GSON.toJson(out);
    }

    /**
     * returnCode 1 with the reason in description; callers return this text as the answer.
     */
    private static String fail(JsonObject out, String why) {
        out.addProperty("returnCode", "1");
        out.addProperty("description", why);
        return StubServer.GSON.toJson(out);
    }

    private String redEnvelope(String method, JsonObject a, JsonObject out) {
        JsonObject e = st.find("red_envelopes", s(a, "red_envelope_id"));
        if (e == null) return fail(out, "红包不存在");
        // All three methods work from the same figures, computed and changed under st's lock: rest
        // is total_point minus every claim, left is count minus the number of claims.
        synchronized (st) {
            JsonArray claims = Store.arr(e, "claims");
            int rest = num(s(e, "total_point"), 0), left = num(s(e, "count"), 0) - claims.size();
            boolean mine = false;
            for (JsonElement c : claims) {
                rest -= c.getAsJsonObject().get("extract_point").getAsInt();
                mine |= s(c.getAsJsonObject(), "member_id").equals(s(a, "member_id"));
            }
            // expiry_time is compared with now as text; over means no claims or no points remain.
            boolean expired = Store.now().compareTo(s(e, "expiry_time")) > 0, over = left <= 0 || rest <= 0;
            if (method.equals("getRedEnvelopeList")) {
                out.add("resultList", claims.deepCopy());
            } else if (method.equals("getRedEnvelopeInfo")) {
                out.addProperty("is_expiry", expired);
                out.addProperty("is_extract", mine);
                out.addProperty("is_extract_over", over);
                out.addProperty("rest_point", String.valueOf(Math.max(rest, 0)));
            } else {
                // A member claims only once, and expiry is reported ahead of running out.
                if (mine) return fail(out, "您已经领取过了");
                if (expired || over) return fail(out, expired ? "红包已过期" : "红包已领完");
                // The last claim takes all that remains; otherwise 1 + nextInt(max(1,
                // 2*rest/left)), capped at rest. With 100 points for 4 the first draw is 1 to 50;
                // with 1 point left for 3 the bound floors to 1, the claim gets 1 and later claims
                // are refused.
                int got = left == 1 ? rest : Math.max(1, Math.min(rest, 1 + random.nextInt(Math.max(1, 2 * rest / left))));
                JsonObject u = st.find("users", s(a, "member_id"));
                claims.add(obj("member_id", s(a, "member_id"), "member_name", s(u, "username"), "head_url", s(u, "head_url"),
                        "extract_point", got, "create_time", Store.now()));
                // The claimed points also become an integral record, so points() totals include
                // them.
                st.add("integral", obj("user_id", s(a, "member_id"), "task_name", "红包", "mark", String.valueOf(got)));
                out.addProperty("extractPoint", String.valueOf(got));
                out.addProperty("description", "领取成功");
            }
        }
        return StubServer.GSON.toJson(out);
    }
}
