/*
 * Lists the comments on a news item, UGC entry or movie, and posts new comments. bindData must run
 * before onCreateView, which reads news and fires the first list request. Requests pass handleData
 * 0 for comment pages and 1 for a posted comment, and httpJsonParse branches on that value. A
 * successful post sends message 1001, which shows a dialog and then runs CommentsInitRunnable.
 * initView fills or extends the list from the parsed page.
 */
package cn.dalterex.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.adapter.CommentAdapter;
import cn.dalterex.bean.Comments;
import cn.dalterex.bean.HttpResult;
import cn.dalterex.bean.MovieInfo;
import cn.dalterex.bean.News;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.UgcInfo;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.list.OnLoadMoreListener;
import cn.dalterex.widget.list.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommentsFragment extends BaseFragment implements
		OnLoadMoreListener {

	private TextView timeView;
	private TextView titleView;
	private ProgressBar progressBar;
	private XListView listView;
	private View emptyView;
	private CommentAdapter adapter;
	private EditText inputView;

	/**
	 * newsId and newsType are sent with both list requests and comment posts.
	 */
	private long newsId = 0; // 评论对象ID
	private int newsType = 0; // 评论类型
	private News news; // 用来展示基本信息
	/**
	 * page holds the last parsed page, and onLoadMore reads its pageNo to ask for the next one.
	 */
	private Page<Comments> page;
	
	/**
	 * Maps the argument to newsId, newsType and the News shown in the header. It returns false for
	 * any other argument kind, or for an Intent whose "id" is missing (default -1) or below 1.
	 */
	public final boolean bindData(Object arg) {
		if (arg instanceof Intent) {
			Intent it = (Intent) arg;

			long id = it.getLongExtra("id", -1);
			if (id < 1)
				return false;
			newsId = id;
			news = new News();
			news.setId(id);
			news.setTitle(it.getStringExtra("title"));
			news.setCreateTime(it.getStringExtra("createTime"));
			newsType = it.getIntExtra("type", 0);
			news.setType(newsType);
		} else if (arg instanceof UgcInfo) {
			UgcInfo ugc = (UgcInfo) arg;
			newsId = ugc.getId();
			news = new News();
			news.setId(ugc.getId());
			news.setTitle(ugc.getTitle());
			// UGC and movie sources both get display type 302, with comment types 3 and 4
			// respectively.
			news.setType(302);
			news.setCreateTime(ugc.getCreateTime());
			news.setRemark(ugc.getRemark());
			news.setIcons(ugc.getUrl());
			newsType = 3;
		}else if(arg instanceof News){
			news =(News)arg;
			newsId = news.getId();
			Integer type=news.getType();
			// A News of type 3201 gives comment type 3, types 601 and 11 give 601, and any other
			// type or null gives 0; for example type 11 gives 601.
			if (type!=null&&type==3201) {
				newsType=3;
			}else{
				newsType =0;
				if (type!=null) {
					if (type==601||type==11) {
						newsType=601;
					}
				}
			}
		}else if(arg instanceof MovieInfo){
			MovieInfo movie = (MovieInfo) arg;
			newsId = movie.getId();
			news = new News();
			news.setId(movie.getId());
			news.setTitle(movie.getName());
			news.setType(302);
			news.setCreateTime(movie.getCreateTime());
			news.setRemark(movie.getTitle());
			news.setIcons(movie.getIcon());
			newsType = 4;
		}else {
			return false;
		}
		return true;
	}

	@Override
	public void onLoadMore() {
		// While a request is running, the footer is stopped at once so it does not stay in its
		// loading state.
		if (isloading) {
			listView.stopLoadMore();
			return;
		}
		showProgress = false;  //不显示加载进度
		// Asks for the page after the last parsed one, so after page 2 it requests pageNo=3. page
		// must already be set by the first load.
		String url = "api?reqNo=8001&id=" + newsId + "&type=" + newsType + "&pageNo=" + (page.getPageNo() + 1);
		doPost(url, null, 0);
	}

	@Override
	public void doHandler(int msgId, Object obj) {
		// Message 1001 comes from httpJsonParse after a successful post.
		if (msgId == 1001) { //评论成功
			DialogUtils.showDialog("评论成功", new CommentsInitRunnable(this));
		} else {
			super.doHandler(msgId, obj);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean httpJsonParse(String result, boolean jsonValid, Object handleData) {
		// handleData 0 is a page load, and the result reports whether the page parsed.
		if(((Integer)handleData)==0)
		{
			page = (Page<Comments>) JsonParser.parseWithType(result,new CommentsPageListTypeToken(this).getType());
			return page != null;
		}
		else
		{
			// Any other handleData is a comment post; a non-null info is forwarded as message 3
			// carrying that text.
			HttpResult data = (HttpResult) JsonParser.parseWithType(result,new CommentsResultTypeToken(this).getType());
			if(data!=null&&data.getInfo()!=null)
			{
				Message msg = new Message();
				msg.obj = data.getInfo();
				msg.what = 3;
				handler.sendMessage(msg);
			}
			else
			{
				// Otherwise the reply is read as a comment page. Page 1 counts as success and
				// sends 1001, while anything else, including a null page, sends "评论失败" as message
				// 3.
				page = (Page<Comments>) JsonParser.parseWithType(result,new CommentsPageTypeToken(this).getType());
				if (page != null && page.getPageNo() == 1)
				{
					Message msg = new Message();
					msg.what = 1001;
					handler.sendMessage(msg);
				}else
				{
					Message msg = new Message();
					msg.obj = "评论失败";
					msg.what = 3;
					handler.sendMessage(msg);
				}
			}
		}
		// The post branch reports its outcome only through handler messages.
		return false;
	}

	@Override
	public void initView(boolean first, Object reqData) {
		if (first) { // 初始化数据
			progressBar.setVisibility(View.GONE);
			// Pull-to-load is enabled only while the page reports more results.
			if (page.hasMore()) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			// 评论ListView的填充
			List<Comments> list = page.getResult();
			// A null or empty result shows emptyView in place of the list.
			if (list == null || list.size() == 0) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				return;
			}
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The first fill creates the adapter. Later, page 1 replaces the list and higher pages
			// are appended.
			if (adapter == null) {
				adapter = new CommentAdapter(getContext(), list);
				listView.setAdapter(adapter);
			} else {
				if(page.getPageNo()==1){
					listView.stopLoadMore(); //刷新 界面操作，这里需要恢复正常
					adapter.setComments(list);
				}else{
					listView.stopLoadMore();
					adapter.addComments(list);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2130903095, null);
		titleView = (TextView) view.findViewById(2131296286);
		timeView = (TextView) view.findViewById(2131296513);
		titleView.setText(news.getTitle());
		String createTime = news.getCreateTime();
		// The time falls back to ptime, then to "未知".
		if (createTime == null) {
			createTime = news.getPtime();
		}
		String time = createTime == null ? "未知" : createTime;
		timeView.setText("发布时间:" + time);
		emptyView = view.findViewById(2131296516);
		progressBar = (ProgressBar) view.findViewById(2131296293);
		listView = (XListView) view.findViewById(2131296414);
		// Loading more stays off until the first page reports hasMore.
		listView.setPullLoadEnable(false);
		listView.setOnLoadMoreListener(this);
		inputView = (EditText) view.findViewById(2131296517);
		showProgress = false;
		// The first request carries no pageNo parameter; newsType and newsId come from bindData.
		doPost("api?reqNo=8001&type=" + newsType + "&id=" + newsId, null, 0);
		return view;
	}
	
	@Override
	public boolean viewOnClick(View v) {
		if (super.viewOnClick(v))
			return true;
		int id = v.getId();
		// Checks run in order: login, the QQ switch, empty input, then length 5 to 120. A
		// 3-character input gets the length toast.
		if(id==R.id.btn_submit_comment)//提交评论
		{
			UserInfo user = this.getApp().getCurrentUser();
			if (user == null) { //没有登录
				this.gotoLogin();
				return true;
			}
			// Users with a QQ id are blocked while the "qq_user_comment" preference is non-zero.
			if (user.getQquid()!=null&&PrefUtils.getInt("qq_user_comment")!=0) { //QQ登录用户的评论受配置开关控制
				DialogUtils.showDialog("操作提示", "第3方登录用户暂时不支持评论！");
				return true;
			}
			String commentInput = this.inputView.getText().toString().trim();
			if(commentInput.length()==0)
			{
				DialogUtils.showToast("请输入评论内容");
				return true;
			}
			if(commentInput.length()<5||commentInput.length()>120)
			{
				DialogUtils.showToast("评论内容长度为5-120个字");
				return true;
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>(4);
			params.add(new BasicNameValuePair("id",String.valueOf(this.newsId)));
			params.add(new BasicNameValuePair("type", String.valueOf(this.newsType)));
			params.add(new BasicNameValuePair("reload", "1"));
			params.add(new BasicNameValuePair("content", commentInput));
			
			// ltoken is sent only when one is stored and non-empty.
			String ltoken = PrefUtils.getString(this.getContext(), "ltoken");
			if(ltoken!=null&&ltoken.length()>0)
				params.add(new BasicNameValuePair("ltoken", ltoken));
			
			// handleData 1 sends the reply to the post branch of httpJsonParse.
			this.doPostOrQQUser("user/comments", params, 1);
			return true;
		}
		return false;
	}
	
	@Override
	public int topBlannerDisplay() {
		return 11;
	}
	
	@Override
	public String topBlannerTitle() {
		return "评论";
	}

}
