/*
 * Centralises the server API addresses: each endpoint's relative path is a private string
 * constant, and each public static getter returns the shared base DO_MAIN joined with one of those
 * paths. The base ends in a slash and no path starts with one, so every endpoint getter yields a
 * single-slash address, for example DO_MAIN followed by user/loginLog.do for getLogin. All fields
 * are compile-time constants and nothing is mutated, so the class holds no state and its getters
 * can be called in any order. Image files use the separate public base IMG_DO_MAIN, which no
 * getter here combines with anything.
 */
package com.jalteVik.HiMaster.http;

/**
 * Http请求的工具类
 */
public class HttpRequest {

	/**
	 * 域名类
	 */
	private static final String DO_MAIN = "http://api.service.example/";
	
	
	/**
	 * Like every constant here, this is relative with no leading slash, because DO_MAIN already
	 * ends in one and the getters join them by plain concatenation.
	 */
	private static final String IS_OR_NO_INVITE = "user/isOrNoinvite.do";
	/**
	 * 手机号是否已存在
	 */
	private static final String IS_MOBILE_EXIST = "user/mobleExist.do";
	/**
	 * 用户注册
	 */
	private static final String REGIST = "user/doRegistNewAtt.do";
	/**
	 * 发现热推
	 */
	private static final String HOTTUI = "user/hottui.do";
	/**
	 * 发现最热
	 */
	private static final String HOTPOST = "user/hotpost.do";
	/**
	 * 更新用户信息
	 */
	private static final String UPDATE_USER = "user/updateuser.do";
	/**
	 * 意见建议
	 */
	private static final String DO_SUGGEST = "info/doSuggest.do";
	/**
	 * 全部活动或者热门活动列表
	 */
	private static final String ACTIVITY_LIST = "activity/activityList.do";
	/**
	 * 学生端 - 课程 - 课程详情
	 */
	private static final String QUERY_COURE_ALL_INFO = "course/queryCourseAllInfo.do";
	/**
	 * 热门
	 */
	private static final String QUERY_POPULAR = "user/queryPopular.do";
	/**
	 * 全部课程
	 */
	private static final String QUERY_COURE_ALL_MESS = "course/queryCourseAllMess.do";
	/**
	 * 学生端-发现-我的关注
	 */
	private static final String QUERY_POST_IN_FOCUS = "user/queryPostInFocus.do";
	/**
	 * 登出
	 */
	private static final String DO_EXIT = "user/doExit.do";
	/**
	 * 登陆
	 */
	private static final String LOGIN = "user/loginLog.do";
	/**
	 * 获取验证码
	 */
	private static final String CODE = "user/code.do";
	/**
	 * 找回密码
	 */
	private static final String RETRIEVE_PWD = "user/retrievePwdNew.do";
	/**
	 * 修改、设置密码
	 */
	private static final String RESET_PWD = "user/resetPwdNew.do";
	/**
	 * 添加兴趣话题
	 */
	private static final String ADD_INTEREST = "user/interest.do";
	/**
	 * 查询兴趣话题
	 */
	private static final String QUERY_INTEREST = "user/queryInterest.do";
	/**
	 * 关注队长或者取消关注
	 */
	private static final String ATTEN = "user/atten.do";
	/**
	 * 取消关注队长
	 */
	private static final String ATTEN_CANCEL = "user/cancelAttLimit.do";
	/**
	 * 队长文章查询接口
	 */
	private static final String QUERY_ENTITY_POST = "user/queryEntityPost.do";
	/**
	 * 图片上传
	 */
	private static final String IMG_UPLOAD = "img/upload.do";
	/**
	 * 登陆-微信
	 */
	private static final String LOGIN_WECHAT = "user/doLoginByWeixinNot.do";
	/**
	 * 登陆-微博
	 */
	private static final String LOGIN_SINA = "user/doLoginByWeiboNot.do";
	/**
	 * 登陆-QQ
	 */
	private static final String LOGIN_QQ = "user/doLoginByQqNot.do";
	/**
	 * 获取兴趣话题
	 * */
    private static final String QUERY_CATEGORY = "user/queryCategory.do";
    /**
     * 获取兴趣队长
     * */
    private static final String QUERY_INTERESMAN = "user/queryInterestMan.do";
    /**
     * 点赞和取消点赞
     * */
    private static final String POST_LIKE = "user/postLike.do";
    /**
     * 文章举报
     * */
    private static final String INSERT_REPORT = "post/insertReport.do";
    /**
     * 昵称查询
     * */
    private static final String QUERY_NIKNAME = "user/queryNikname.do";
    /**
     * 兴趣文章查询
     * */
    private static final String QUERY_INSERT_PORT = "user/selectInterestPost.do";
    /**
     * 关注文章查询
     * */
    private static final String QUERY_FOCUS_PORT = "user/queryFocusPost.do";
    /**
     * 广告查询
     * */
    private static final String QUERY_ADVERT = "info/queryAdvert.do";
    /**
     * 分类查询队长列表
     * */
    private static final String QUERY_USER_BY_CATE_ID = "category/queryUserByCateId.do";
    /**
     * 根据用户ID查文章
     * */
    private static final String QUERY_POST_BY_ID = "category/queryPostById.do";
    /**
     * 根据用户ID查用户信息
     * */
    private static final String QUERY_USER_BY_ID = "category/queryUserById.do";
    /**
     * 分类查询队长列表(分类查所有)
     * */
    private static final String QUERY_USER_BY_CATEGORY_ID = "category/queryUserByCategoryId.do";
    /**
     * 队长端查询有将积分
     * */
    private static final String QUERY_USER_CENTER = "user/queryUserCenterJyValue.do";
    /**
     * 版本查询
     * */
    private static final String QUERY_VERSION = "user/queryVersionNew.do";
    /**
     * 查询身份码
     * */
    private static final String QUERY_CODE = "user/queryCode.do";
    /**
     * 上传推广人ID
     * */
    private static final String INSERT_INVITE_PERSON = "user/insertInvitePerson.do";
   
    /**
     * 根据用户ID查询课程
     * */
    private static final String QUERY_COURSE_BY_UID = "course/queryCourseByUid.do";
    
    /**
     * 课程评论
     */
    private static final String COURSE_COMMENT = "course/doCourseComment.do";
    
    /**
     * 课程详情
     */
    private static final String COURSE_INFO = "course/courseInfoId.do";
    /**
     * 查课程评论
     */
    private static final String QUERY_COURSE_COMMENT = "course/queryTimeCourseComment.do";
   
    /**
     * 学生端查询课程签到
     * */
    private static final String QUERY_SINGN_COURSE_LIST = "course/querySignCourseList.do";
    
    
    /**
	 * 队长端查询有将积分
	 * */
	private static final String QUERY_USER_CENTER2 = "user/queryUserCenterJyValue2.do";
	/**
	 * 队长端 查询全部文章
	 * */
	private static final String QUERY_USER_POST = "user/queryUserPost.do";
	/**
	 * 队长端 查询点赞文章
	 * */
	private static final String QUERY_USER_LIKE_POST = "user/queryUserLikePost.do";

	/**
	 * 队长端 查询文章 点赞数
	 * */
	private static final String QUERY_POST_LIKE = "post/queryPostlike.do";

	/**
	 * 队长端 查询文章 评论通用时间范围
	 * */
	private static final String QUERY_POST_COMMENT = "post/queryTimePostComment.do";
    /**
	 * 队长端 查询火帚,粉丝数
	 * */
	private static final String QUERY_FOCUS = "user/queryFocus.do";
	/**
	 * 队长端 评论文章 回复评论
	 * */
	private static final String REPLY_COMMENT = "post/insertcommentRely.do";
	/**
	 * 评论
	 * */
	private static final String COMMENT = "user/comment.do";
	/**
	 * 查询签到列表
	 */
	private static final String SIGN_LIST = "course/signlist.do";
	/**
	 * 查询喜欢课程的用户
	 */
	private static final String QUERY_LOVE_COURSE_USER = "course/queryLoveCourseUser.do";
	/**
	 * 队长端根据id查询课程信息
	 */
	private static final String QUERY_COURSE_BY_MY_UID = "course/queryCourseByMyUid.do";
	
	/**
	 * 查询为签到课程 - 多个
	 */
	private static final String QUERY_SINGN_COURSE_MANY = "course/querySignCourseMany.do";

	/**
	 * 查询已签到课程 - 多个
	 */
	private static final String QUERY_SIGN_COURSE_MINEMANY = "course/querySignCourseMineMany.do";
	/**
	 * 查询我喜欢的课程
	 */
	private static final String QUERY_LOVE_COURSE_LIST = "course/queryLoveCourseList.do";
	/**
	 * 查询他人签到的课程
	 */
	private static final String QUERY_OTHER_SIGN_COURSE = "course/queryOtherSignCourse.do";
	/**
	 * 查询他人喜欢的课程
	 */
	private static final String QUERY_OTHER_LOVE_COURSE = "course/queryOtherLoveCourse.do";
	/**
	 * 发布课程
	 */
	private static final String POST_COURSE = "course/postCourse.do";
	/**
	 * 上传客户端id
	 */
	private static final String INSERT_CLIENT_ID = "info/insertClient.do";
	/**
	 * 课程报名
	 */
	private static final String BUY_COURSE = "course/buyCourse.do";
	/**
	 * 插入课程评论
	 */
	private static final String INSERT_COURSE_COMMENT = "course/insertCourseComment.do";

	/**
	 * Paired with the next constant; the two paths differ only in the Xid versus Bid ending of
	 * queryIsFriendBy, and each has its own getter.
	 */
	private static final String QUERY_IS_FRIEND_BY_XID = "user/queryIsFriendByXid.do";

	private static final String QUERY_IS_FRIEND_BY_BID = "user/queryIsFriendByBid.do";

	private static final String QUERY_ADD_FRIEND = "user/queryAddFriend.do";

	/**
	 * Returned by getInsertMessage; it is a different path from user/PutMessage.do, which
	 * getQueryPrivatemessage returns.
	 */
	private static final String INSERT_MESSAGE = "user/insertMessage.do";

	/**
	 * Sits under the info/ prefix rather than user/, so getInsertDisciple resolves to DO_MAIN
	 * followed by info/insertDisciple.do.
	 */
	private static final String INSERT_DISCIPLE = "info/insertDisciple.do";
	/**
	 * 关注列表
	 */
	private static final String FOLLOWS = "user/follows.do";
	/**
	 * 他人关注列表
	 */
	private static final String OTHER_FOLLOWS = "user/otherFollows.do";
	/**
	 * 粉丝列表
	 */
	private static final String FANS = "user/fans.do";
	/**
	 * 他人粉丝列表
	 */
	private static final String OTHER_FANS = "user/otherFans.do";
	/**
	 * 根据id删除课程
	 */
	private static final String DELETE_COURSE = "course/deleteCourse.do";

	/**
	 * 上传图片
	 */
	private static final String DO_UPLOAD_IMG_MANG = "img/doUploadImgMany.do";
	/**
	 * 显示文章 /学段
	 */
	private static final String QUERY_POST_BY_PVALUE = "post/queryPostByPvalue.do";
	/**
	 * 发帖
	 */
	private static final String POST = "user/post.do";
	/**
	 * 帖子详情
	 */
	private static final String POST_INFO = "user/postInfo.do";
	/**
	 * 取消帖子点赞
	 */
	private static final String DO_CANCEL_POST_LIKE = "user/doCancelPostLike.do";
	/**
	 * 课程点赞
	 */
	private static final String DO_COURSE_LOVE = "course/doCourseLove.do";
	/**
	 * 课程取消点赞
	 */
	private static final String DO_CANCEL_LOVE_COURSE = "course/doCancelLoveCourse.do";
	/**
	 * 活动点赞
	 */
	private static final String DO_ACTIVITY_LOVE = "activity/doActivityLove.do";
	/**
	 * 活动取消点赞
	 */
	private static final String DO_CANCEL_LOVE_ACTIVITY = "activity/doCancelLoveActivity.do";
	/**
	 * 活动详情
	 */
	private static final String QUERY_ACTIVITY_DETAIL = "activity/queryActivityDetailId.do";
	/**
	 * 分享转发
	 */
	private static final String DO_FORWARD_POST = "user/doForwardPost.do";
	/**
	 * 按时间排序的用户评论
	 */
	private static final String QUERY_USER_FOR_COMMENT = "activity/queryTimeUserComment.do";
	/**
	 * 查询用户文章
	 */
	private static final String QUERY_USER_POST2 = "user/queryUserPost2.do";
	/**
	 * 点赞文章
	 */
	private static final String QUERY_USER_LIKE_POST2 = "user/queryUserLikePost2.do";
	/**
	 * 查询活动点赞
	 */
	private static final String QUERY_ACTIVITY_LOVE = "activity/queryActivityLove.do";
	/**
	 * 查询活动签到列表
	 */
	private static final String QUERY_SING_ACTIVITY_LIST = "activity/querySignActivityList.do";
	/**
	 * 活动报名
	 */
	private static final String DO_BUG_ACTIVITY = "activity/doBuyActivity.do";
	/**
	 * 活动评论
	 */
	private static final String DO_ACTIVITY_COMMENT = "activity/doActivityComment.do";
	/**
	 * 活动回复评论
	 */
	private static final String DO_ACTIVITY_REPLY_COMMENT = "activity/doActivityCommentRely.do";
	/**
	 * 查询我的积分
	 */
	private static final String QUERY_MY_SCORE = "user/queryMyScore.do";
	/**
	 * 支付宝
	 */
	private static final String TOALI = "pay/toAli.do";
	/**
	 * 充值回调
	 */
	private static final String TO_NOTIFY_ALI = "pay/toNotifyAli.do";
	/**
	 * 银联充值回调
	 */
	private static final String TO_NOTIFY_UNION_ALI = "pay/toNotifyUnionAli.do";
	/**
	 * 通知
	 */
	private static final String NOTIFY = "info/notify.do";
	/**
	 * 新通知
	 */
	private static final String NOTIFYVEW = "info/notifyNew.do";
	/**
	 * 图片的域名
	 */
	public static final String IMG_DO_MAIN = "http://files.service.example/attms/";
	
	/**
	 * 删除贴子
	 */
	private static final String DELETE_POST = "post/deletePost.do";
	/**
	 * 删除文章评论
	 */
	private static final String DELETE_COMMENT = "post/deleteComment.do";
	/**
	 * 文章回复评论
	 */
	private static final String DO_COMMENT_RELY = "post/docommentRely.do";
	/**
	 * 删除课程评论
	 */
	private static final String DELETE_COURSE_COMM = "course/deleteCourseComm.do";
	/**
	 * 删除活动评论
	 */
	private static final String DELETE_ACT_COMMENT = "activity/deleteActComment.do";
	/**
	 * 课程评论回复
	 */
	private static final String DO_COMMENT_RELY_COURSE = "course/doCourseCommentRely.do";

	/**
	 * This and the next two constants share the file name queryCommentIsMy.do; only the post/,
	 * course/ or activity/ prefix tells them apart, so a change to one leaves the other two
	 * untouched.
	 */
	private static final String QUERY_COMMENT_POST_ISMY = "post/queryCommentIsMy.do";

	private static final String QUERY_COMMENT_LESSON_ISMY = "course/queryCommentIsMy.do";

	private static final String QUERY_COMMENT_ACTIVITY_ISMY = "activity/queryCommentIsMy.do";
	
	
	/**
     * 收藏/学员请求
     * */
    private static final String SELECT_DISCIPLE = "info/selectDiscipleUp.do";
  
    /**
     * 私信发送
     */
    private static final String QUERY_PRIVATEMESSAGE = "user/PutMessage.do"; //发送消息
    

	/**
	 * 私信消息列表
	 * */
	private static final String QUERY_PRIVATEMESSAGE_LIST = "user/queryMessageGroupByUp.do" ;//查询消息

	/**
     * 学徒消息状态
     */
    private static final String QUERY_XUETU_MESSAGE_STATE = "info/selectDiscipleUp.do";
    /**
     * 私信消息
     */
    private static final String QUERY_MESSAGE = "user/queryMessageAll.do";

    /**
     * 私信消息 详情
     */
    private static final String QUERY_MESSAGE_DETAIL = "user/queryMessageGroupBy.do";

    /**
     * 私信消息状态
     */
    private static final String QUERY_MESSAGE_STATE = "user/queryMessageGroupByUp.do";


	/**
	 * Returns the same string as getQueryXuetuMessageState, because SELECT_DISCIPLE and
	 * QUERY_XUETU_MESSAGE_STATE both hold info/selectDiscipleUp.do; editing only one constant
	 * makes them differ.
	 */
	public static String getSelectDisciple() {
		return DO_MAIN + SELECT_DISCIPLE;
	}

	/**
	 * Equal in value to getQueryPrivatemessageList, since QUERY_MESSAGE_STATE and
	 * QUERY_PRIVATEMESSAGE_LIST both hold user/queryMessageGroupByUp.do.
	 */
	public static String getQueryMessageState() {
        return DO_MAIN + QUERY_MESSAGE_STATE;
    }

	public static String getQueryXuetuMessageState() {
		return DO_MAIN + QUERY_XUETU_MESSAGE_STATE;
	}
    /**
     * Resolves to user/queryMessageGroupBy.do, which lacks the Up ending of the state and list
     * paths, so it is a distinct endpoint.
     */
    public static String getQueryMessageDetail() {
        return DO_MAIN + QUERY_MESSAGE_DETAIL;
    }
    
	/**
	 * Three course sign-in getters differ by path: querySignCourseMineMany here,
	 * querySignCourseMany next, and querySignCourseList in getQuerySingnCourseList.
	 */
	public static String getQuerySignCourseMinemany() {
		return DO_MAIN + QUERY_SIGN_COURSE_MINEMANY;
	}
	
	public static String getQuerySingnCourseMany() {
		return DO_MAIN + QUERY_SINGN_COURSE_MANY;
	}
	
	/**
	 * Returns course/queryCourseAllMess.do; the similarly named getQueryCoureAllInfo returns
	 * course/queryCourseAllInfo.do, so only the last word separates them.
	 */
	public static String getQueryCoureAllMess() {
		return DO_MAIN + QUERY_COURE_ALL_MESS;
	}
	
	public static String getQueryPrivatemessageList() {
		return DO_MAIN + QUERY_PRIVATEMESSAGE_LIST;
	}
	
	

	public static String getQueryPrivatemessage() {
		return DO_MAIN + QUERY_PRIVATEMESSAGE;
	}
	
	public static String getQueryCommentPostIsmy() {
		return DO_MAIN + QUERY_COMMENT_POST_ISMY;
	}
	
	public static String getQueryCommentLessonIsmy() {
		return DO_MAIN + QUERY_COMMENT_LESSON_ISMY;
	}
	
	public static String getQueryCommentActivityIsmy() {
		return DO_MAIN + QUERY_COMMENT_ACTIVITY_ISMY;
	}
	
	
	/**
	 * Post reply through post/docommentRely.do; getReplyComment further down uses
	 * post/insertcommentRely.do, a separate path, so the two getters are not interchangeable.
	 */
	public static String getDoCommentRely() {
		return DO_MAIN + DO_COMMENT_RELY;
	}
	
	/**
	 * Each comment type has its own delete path: activity/deleteActComment.do here,
	 * course/deleteCourseComm.do next, post/deleteComment.do after that.
	 */
	public static String getDeleteActComment() {
		return DO_MAIN + DELETE_ACT_COMMENT;
	}
	public static String getDeleteCourseComm() {
		return DO_MAIN + DELETE_COURSE_COMM;
	}
	
	public static String getDeleteComment() {
		return DO_MAIN + DELETE_COMMENT;
	}
	
	
	
	
	
	/**
	 * Posts are deleted through post/deletePost.do, while getDeleteCourse uses
	 * course/deleteCourse.do.
	 */
	public static String getDeletePost() {
		return DO_MAIN + DELETE_POST;
	}
	
	/**
	 * Built from INSERT_CLIENT_ID; the getter name drops the Id, so search by the path
	 * info/insertClient.do when tracing uses.
	 */
	public static String getInsertClient() {
		return DO_MAIN + INSERT_CLIENT_ID;
	}
	
	/**
	 * Built from IS_OR_NO_INVITE, the user/isOrNoinvite.do path declared first among the endpoint
	 * constants.
	 */
	public static String getIsOrNoInvite() {
		return DO_MAIN + IS_OR_NO_INVITE;
	}
	
	
	/**
	 * Two payment callback paths exist: pay/toNotifyAli.do here and pay/toNotifyUnionAli.do in
	 * getToNotifyUnionAli, beside pay/toAli.do returned by getToali.
	 */
	public static String getToNotifyAli() {
		return DO_MAIN + TO_NOTIFY_ALI;
	}
	
	/**
	 * Posting goes to user/post.do, while getPostInfo returns user/postInfo.do.
	 */
	public static String getPost() {
		return DO_MAIN + POST;
	}
	/**
	 * 课程详情
	 * */
	public static String getCourseInfo() {
		// Resolves to course/courseInfoId.do, not course/queryCourseAllInfo.do; the two course
		// detail getters hit different paths.
		return DO_MAIN + COURSE_INFO;
	}
	
	/**
	 * Activity detail path also ends in Id: activity/queryActivityDetailId.do.
	 */
	public static String getQueryActivityDetail() {
		return DO_MAIN + QUERY_ACTIVITY_DETAIL;
	}
	
	public static String getNotify() {
		return DO_MAIN + NOTIFY;
	}
	
	/**
	 * Resolves to user/queryMessageAll.do, the path without the GroupBy grouping used by the
	 * message detail and state getters.
	 */
	public static String getQueryMessage() {
		return DO_MAIN + QUERY_MESSAGE;
	}
	
	public static String getQueryAddFriend() {
		return DO_MAIN + QUERY_ADD_FRIEND;
	}
	
	public static String getQueryIsFriendByXid() {
		return DO_MAIN + QUERY_IS_FRIEND_BY_XID;
	}
	
	public static String getQueryIsFriendByBid() {
		return DO_MAIN + QUERY_IS_FRIEND_BY_BID;
	}
	
	
	public static String getInsertMessage() {
		return DO_MAIN + INSERT_MESSAGE;
	}
	
	public static String getInsertDisciple() {
		return DO_MAIN + INSERT_DISCIPLE;
	}
	
	
	
	public static String getPostCourse() {
		return DO_MAIN + POST_COURSE;
	}
	
	
	
	/**
	 * Built from COURSE_COMMENT, giving DO_MAIN followed by course/doCourseComment.do; the reply
	 * getter below uses course/doCourseCommentRely.do instead.
	 */
	public static String getInsertCourseComment() {
		return DO_MAIN + COURSE_COMMENT;
	}
	
	public static String getInsertCourseReplyComment() {
		return DO_MAIN + DO_COMMENT_RELY_COURSE;
		
	}
	
	/**
	 * Uses the time-based path course/queryTimeCourseComment.do; post comments have the matching
	 * post/queryTimePostComment.do in getQueryPostComment.
	 */
	public static String getQueryCourseComment() {
		return DO_MAIN + QUERY_COURSE_COMMENT;
	}
	
	
	/**
	 * Own lists and other users' lists are separate paths: follows and otherFollows here, fans and
	 * otherFans below, all under user/.
	 */
	public static String getFollows() {
		return DO_MAIN + FOLLOWS;
	}
	
	public static String getOtherFollows() {
		return DO_MAIN + OTHER_FOLLOWS;
	}
	
	public static String getFans() {
		return DO_MAIN + FANS;
	}
	
	public static String getOtherFans() {
		return DO_MAIN + OTHER_FANS;
	}
	
	/**
	 * Sits under category/ rather than user/, like getQueryPostById, getQueryUserByCateId and
	 * getQueryUserByCategoryId.
	 */
	public static String getQueryUserById() {
		return DO_MAIN +QUERY_USER_BY_ID;
	}
	
	public static String getDeleteCourse() {
		return DO_MAIN + DELETE_COURSE;
	}
	
	
	/**
	 * Multi-image upload at img/doUploadImgMany.do; getImgUpload returns the separate
	 * img/upload.do.
	 */
	public static String getDoUploadImgMang() {
		return DO_MAIN + DO_UPLOAD_IMG_MANG;
	}
	
	
	/**
	 * Course sign-up path course/buyCourse.do; the activity counterpart is getDoBugActivity.
	 */
	public static String getBuyCourse() {
		return DO_MAIN + BUY_COURSE;
	}
	
	
	/**
	 * The value is DO_MAIN followed by activity/doBuyActivity.do.
	 */
	public static String getDoBugActivity() {
		return DO_MAIN + DO_BUG_ACTIVITY;
	}
	
	public static String getToali() {
		return DO_MAIN + TOALI;
	}
	
	public static String getQueryPostByPvalue() {
		return DO_MAIN + QUERY_POST_BY_PVALUE;
	}

	/**
	 * Post like and unlike use two paths, user/postLike.do here and user/doCancelPostLike.do next;
	 * courses and activities follow the same like and cancel pairing below.
	 */
	public static String getPostLike() {

		return DO_MAIN + POST_LIKE;
	}

	public static String getDoCancelPostLike() {

		return DO_MAIN + DO_CANCEL_POST_LIKE;
	}

	public static String getDoCourseLove() {

		return DO_MAIN + DO_COURSE_LOVE;
	}

	public static String getDoCancelLoveCourse() {
		return DO_MAIN + DO_CANCEL_LOVE_COURSE;
	}

	public static String getToNotifyUnionAli() {

		return DO_MAIN + TO_NOTIFY_UNION_ALI;
	}

	/**
	 * Activity love pair: activity/doActivityLove.do here and activity/doCancelLoveActivity.do in
	 * the next getter.
	 */
	public static String getDoActivityLove() {

		return DO_MAIN + DO_ACTIVITY_LOVE;
	}

	public static String getDoCancelLoveActivity() {

		return DO_MAIN + DO_CANCEL_LOVE_ACTIVITY;
	}

	/**
	 * Although the constant is named QUERY_USER_FOR_COMMENT, its path is
	 * activity/queryTimeUserComment.do under the activity prefix.
	 */
	public static String getQueryUserForComment() {

		return DO_MAIN + QUERY_USER_FOR_COMMENT;
	}

	public static String getQueryActivityLove() {

		return DO_MAIN + QUERY_ACTIVITY_LOVE;
	}

	public static String getQuerySingActivityList() {
		return DO_MAIN + QUERY_SING_ACTIVITY_LIST;
	}

	/**
	 * Activity comment and reply are separate paths: doActivityComment.do here and
	 * doActivityCommentRely.do in the next getter.
	 */
	public static String getDoActivityComment() {

		return DO_MAIN + DO_ACTIVITY_COMMENT;
	}

	public static String getDoActivityReplyComment() {
		return DO_MAIN + DO_ACTIVITY_REPLY_COMMENT;

	}

	public static String getQueryMyScore() {
		return DO_MAIN + QUERY_MY_SCORE;
	}

	public static String getPostInfo() {

		return DO_MAIN + POST_INFO;
	}
	
	public static String getDoForwardPost() {

		return DO_MAIN + DO_FORWARD_POST;
	}

	/**
	 * The getters ending in 2 return different paths from their unsuffixed twins:
	 * user/queryUserPost2.do versus user/queryUserPost.do, and likewise user/queryUserLikePost2.do
	 * versus user/queryUserLikePost.do.
	 */
	public static String getQueryUserPost2() {

		return DO_MAIN + QUERY_USER_POST2;
	}

	public static String getQueryUserLikePost2() {

		return DO_MAIN + QUERY_USER_LIKE_POST2;
	}

	/**
	 * Returns course/signlist.do, all lower case and distinct from the querySignCourse paths.
	 */
	public static String getSignList() {

		return DO_MAIN + SIGN_LIST;
	}

	public static String getQueryLoveCourseUser() {

		return DO_MAIN + QUERY_LOVE_COURSE_USER;
	}

	/**
	 * Course by uid (course/queryCourseByUid.do) and course by my uid
	 * (course/queryCourseByMyUid.do in getQueryCourseByMyUid) are distinct endpoints.
	 */
	public static String getQueryCourseByUid() {
		return DO_MAIN + QUERY_COURSE_BY_UID;
	}
	
	/**
	 * Paired with getQueryUserCenter2; the values differ only by the 2 before .do:
	 * queryUserCenterJyValue versus queryUserCenterJyValue2.
	 */
	public static String getQueryUserCenter() {
		return DO_MAIN + QUERY_USER_CENTER;
	}
	
	/**
	 * The version check resolves to user/queryVersionNew.do.
	 */
	public static String getQueryVersion() {
		return DO_MAIN + QUERY_VERSION;
	}

	public static String getQueryCode() {
		return DO_MAIN + QUERY_CODE;
	}

	public static String getInsertInvitePerson() {
		return DO_MAIN + INSERT_INVITE_PERSON;
	}

	public static String getQuerySingnCourseList() {
		return DO_MAIN + QUERY_SINGN_COURSE_LIST;
	}

	public static String getQueryLoveCourseList() {
		return DO_MAIN + QUERY_LOVE_COURSE_LIST;
	}
	
	public static String getQueryCourseByMyUid() {
		return DO_MAIN + QUERY_COURSE_BY_MY_UID;
	}
	
	/**
	 * General comment path user/comment.do; replies to post comments go through getReplyComment or
	 * getDoCommentRely.
	 */
	public static String getComment() {
		return DO_MAIN + COMMENT;
	}

	public static String getReplyComment() {
		return DO_MAIN + REPLY_COMMENT;
	}

	public static String getQueryUserCenter2() {
		return DO_MAIN + QUERY_USER_CENTER2;
	}

	public static String getQueryFocus() {

		return DO_MAIN + QUERY_FOCUS;
	}

	/**
	 * 队长端 查询全部文章
	 * */
	public static String getQueryUserPost() {

		return DO_MAIN + QUERY_USER_POST;
	}

	public static String getQueryUserLikePost() {

		return DO_MAIN + QUERY_USER_LIKE_POST;
	}

	/**
	 * Note the post/ prefix: post/queryPostlike.do here, unlike the user/postLike.do path behind
	 * getPostLike.
	 */
	public static String getQueryPostLike() {

		return DO_MAIN + QUERY_POST_LIKE;
	}
	
	public static String getQueryPostComment() {

		return DO_MAIN + QUERY_POST_COMMENT;
	}

	/**
	 * Another user's signed and loved courses use course/queryOtherSignCourse.do here and
	 * course/queryOtherLoveCourse.do in the next getter.
	 */
	public static String getQueryOtherSignCourse() {
		return DO_MAIN + QUERY_OTHER_SIGN_COURSE;
	}

	public static String getQueryOtherLoveCourse() {
		return DO_MAIN + QUERY_OTHER_LOVE_COURSE;
	}

	/**
	 * Returns the bare base, which ends in a slash; anything appended to it should start without
	 * one or the address gets a double slash. Example: getDoMain() plus user/code.do equals
	 * getCode().
	 */
	public static String getDoMain() {
		return DO_MAIN;
	}

	/**
	 * Three third-party logins share the pattern doLoginBy...Not.do, one getter each: Weixin here,
	 * Weibo through getLoginSina, Qq through getLoginQq.
	 */
	public static String getLoginWechat() {
		return DO_MAIN + LOGIN_WECHAT;
	}

	public static String getLoginSina() {
		return DO_MAIN + LOGIN_SINA;
	}

	public static String getLoginQq() {
		return DO_MAIN + LOGIN_QQ;
	}

	/**
	 * Interest topics come from user/queryCategory.do, while getQueryInterest returns
	 * user/queryInterest.do and getAddInterest returns user/interest.do.
	 */
	public static String getQueryCategory() {
		return DO_MAIN + QUERY_CATEGORY;
	}

	public static String getQueryInteresman() {
		return DO_MAIN + QUERY_INTERESMAN;
	}

	/**
	 * Logout path user/doExit.do; login is user/loginLog.do in getLogin.
	 */
	public static String getDoExit() {

		return DO_MAIN + DO_EXIT;
	}

	public static String getQueryPostInFocus() {
		return DO_MAIN + QUERY_POST_IN_FOCUS;
	}

	public static String getQueryPopular() {
		return DO_MAIN + QUERY_POPULAR;
	}

	public static String getQueryCoureAllInfo() {
		return DO_MAIN + QUERY_COURE_ALL_INFO;
	}

	public static String getActivityList() {
		return DO_MAIN + ACTIVITY_LIST;
	}

	/**
	 * Discover feeds use separate user/ paths: hottui.do here, hotpost.do next, and
	 * queryPopular.do in getQueryPopular.
	 */
	public static String getHottui() {
		return DO_MAIN + HOTTUI;
	}

	public static String getHotpost() {
		return DO_MAIN + HOTPOST;
	}

	public static String getUpdateUser() {
		return DO_MAIN + UPDATE_USER;
	}

	public static String getDoSuggest() {

		return DO_MAIN + DO_SUGGEST;
	}

	/**
	 * Registration path user/doRegistNewAtt.do; getIsMobileExist returns user/mobleExist.do.
	 */
	public static String getRegist() {
		return DO_MAIN + REGIST;
	}

	public static String getIsMobileExist() {
		return DO_MAIN + IS_MOBILE_EXIST;
	}

	public static String getLogin() {
		return DO_MAIN + LOGIN;
	}

	/**
	 * Returns user/code.do, distinct from getQueryCode, which returns user/queryCode.do.
	 */
	public static String getCode() {
		return DO_MAIN + CODE;
	}

	/**
	 * Retrieve and reset both use paths ending in New: retrievePwdNew.do here and resetPwdNew.do
	 * next.
	 */
	public static String getRetrievePwd() {
		return DO_MAIN + RETRIEVE_PWD;
	}

	public static String getResetPwd() {
		return DO_MAIN + RESET_PWD;
	}

	public static String getAddInterest() {
		return DO_MAIN + ADD_INTEREST;
	}

	public static String getQueryInterest() {
		return DO_MAIN + QUERY_INTEREST;
	}

	/**
	 * Follow goes to user/atten.do; cancel has its own path, user/cancelAttLimit.do, in
	 * getAttenCancel.
	 */
	public static String getAtten() {
		return DO_MAIN + ATTEN;
	}

	public static String getAttenCancel() {
		return DO_MAIN + ATTEN_CANCEL;
	}

	public static String getQueryEntityPost() {
		return DO_MAIN + QUERY_ENTITY_POST;
	}

	public static String getImgUpload() {
		return DO_MAIN + IMG_UPLOAD;
	}

	/**
	 * Reporting sits under post/ as post/insertReport.do, while the like action uses
	 * user/postLike.do.
	 */
	public static String getInsertReport() {
		return DO_MAIN + INSERT_REPORT;

	}

	public static String getQueryNikname() {
		return DO_MAIN + QUERY_NIKNAME;

	}
	
	/**
	 * Built from QUERY_INSERT_PORT, whose path is user/selectInterestPost.do.
	 */
	public static String getQueryInterestPost() {
		return DO_MAIN + QUERY_INSERT_PORT;

	}
	
	
	public static String getQueryFocusPost() {
		return DO_MAIN + QUERY_FOCUS_PORT;

	}
	
	/**
	 * Adverts are under the info/ prefix: info/queryAdvert.do.
	 */
	public static String getQueryAdvert() {
		return DO_MAIN + QUERY_ADVERT;
	}
	
	/**
	 * Two category user queries: queryUserByCateId.do here and queryUserByCategoryId.do in
	 * getQueryUserByCategoryId; they differ only in the spelled-out Category.
	 */
	public static String getQueryUserByCateId() {
		return DO_MAIN + QUERY_USER_BY_CATE_ID;
	}
	
	public static String getQueryPostById() {
		return DO_MAIN + QUERY_POST_BY_ID;
	}
	
	public static String getQueryUserByCategoryId() {
		return DO_MAIN + QUERY_USER_BY_CATEGORY_ID;
	}
	
	/**
	 * Returns info/notifyNew.do, held in NOTIFYVEW; getNotify returns the plain info/notify.do.
	 */
	public static String getNotifyNew() {
		return DO_MAIN + NOTIFYVEW;
	}

}
