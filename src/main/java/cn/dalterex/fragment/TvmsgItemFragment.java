/*
 * Shows a TV program's messages with one input bar that either searches them or posts a new one,
 * and sends likes. Requests go through doPost with a type tag: 1001 for list pages from search and
 * load-more, 200 for a posted comment, and 201 for a like. httpJsonParse parses each reply and
 * returns false on failure or when login is needed. initView then renders page, replacing the list
 * on page 1 and appending on later pages. tvInfo must be set through setData before any request,
 * since each request reads its id.
 */
package cn.dalterex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.adapter.MessageListAdapter;
import cn.dalterex.bean.HttpResult;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.TvInfo;
import cn.dalterex.bean.TvMsgInfo;
import cn.dalterex.callback.TvMsgListener;
import cn.dalterex.dao.LikeDao;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.list.OnLoadMoreListener;
import cn.dalterex.widget.list.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TvmsgItemFragment extends BaseFragment implements TvMsgListener,OnLoadMoreListener {
	
	private XListView listView;
	private MessageListAdapter adapter;
	/**
	 * The latest parsed page. It is replaced by each 1001 reply and by a successful comment reply,
	 * and is read by initView and onLoadMore.
	 */
	private Page<TvMsgInfo> page;
	private TvInfo tvInfo;
	private View inputLayout;
	/**
	 * Both fields share one submit button. Whichever field is still visible decides whether a
	 * click searches or posts.
	 */
	EditText commentEdit,searchEdit;
	Button submitButton;
	
	@Override
	public String topBlannerTitle() {
		return "电视互动";
	}
	
	@Override
	public int topBlannerDisplay() {
		return 12;
	}
	
	/**
	 * Leaves edit mode: hides the keyboard, shows both fields, and hides the submit button,
	 * undoing the focus listeners' changes.
	 */
	@Override
	public void onClear() {
		AppNavigator.hideKeyboard(null);
		commentEdit.setVisibility(View.VISIBLE);
		searchEdit.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.GONE);
	}
	
	/**
	 * Only stores the program and its page. The view shows them when initView next runs.
	 */
	public void setData(TvInfo tvInfo,Page<TvMsgInfo> page){
		this.tvInfo = tvInfo;
		this.page = page;
	}
	

	@Override
	public void onMessage(TvMsgInfo info) {
		// While a field is being edited, the like also closes the edit mode.
		if(submitButton.getVisibility()==View.VISIBLE){
			onClear();
		}
			Long mid = info.getId();
			Long tvid = tvInfo.getId();
			// The like is stored locally before the request is sent. initView reads these ids when
			// it builds the adapter.
			LikeDao.addLike(tvid, mid);
			List<NameValuePair> params = new ArrayList<NameValuePair>(4);
			params.add(new BasicNameValuePair("tvid",String.valueOf(tvid)));
			params.add(new BasicNameValuePair("mid",String.valueOf(mid)));
			params.add(new BasicNameValuePair("reqNo","30403"));
			String ltoken = PrefUtils.getString(getContext(), "ltoken");
			// The login token is added only when one is stored and non-empty.
			if(ltoken!=null && ltoken.length()>0){
				params.add(new BasicNameValuePair("ltoken",ltoken));
			}
			// A like shows no progress. Type 201 routes the reply to the HttpResult branch of
			// httpJsonParse.
			showProgress = false;
			doPost("api",params,201);
	}


	@Override
	public void onLoadMore() {
		// A request already in flight, or a missing page, only stops the footer spinner instead of
		// starting another load.
		if(isloading || page==null){
			listView.stopLoadMore();
		}else{
			// page is non-null here; without a page, load-more only stops the footer spinner above.
			int pageno = page.getPageNo()+1;
			showProgress = false;
			// The current search text is kept, so load-more pages through the same keyword. For
			// example, page 2 of key k requests
			// api?reqNo=30402&pageNo=2&tvid=<id>&key=k&id=<lastid>.
			String key = searchEdit.getText().toString().trim();
			// lastid stays 0 when the current page has no messages; otherwise it is the id of the
			// last message shown.
			Long lastid = 0l;
			if(page!=null){
				List<TvMsgInfo> messages = page.getResult();
				if(messages!=null && messages.size()>0){
					TvMsgInfo last = messages.get(messages.size()-1);
					lastid = last.getId();
				}
			}
			String url = null;
			if(key!=null && key.length()>0){
				// The single-argument URLEncoder.encode uses the platform default charset.
				url = "api?reqNo=30402&pageNo="+pageno+"&tvid="+tvInfo.getId()+"&key="+java.net.URLEncoder.encode(key)+"&id="+lastid;
			}else{
				url = "api?reqNo=30402&pageNo="+pageno+"&tvid="+tvInfo.getId()+"&id="+lastid;
			}
			doPost(url,null,1001);
		}
		
	}
	
	@Override
	public boolean httpJsonParse(String json, boolean out, Object type) {
		// type must be an Integer tag; the cast and the comparisons below depend on it.
		Integer t = (Integer)type;
		boolean success = true;
		if(t==1001){
			// A null parse leaves page null, and initView then skips rendering.
			page = JsonParser.parseWithType(json, new TvMsgPageType(this).getType());
		}else if(t == 200){
			Page<TvMsgInfo> postPage = JsonParser.parseWithType(json, new TvMsgPageListType(this).getType());
			if(postPage==null){
				// Each outcome is reported through sendMsg with code 20101, carrying the text to
				// show.
				sendMsg(20101,"提交失败");
			}else if(postPage.getInfo()==null){
				// -99: the server requires a login
				if(postPage.getCode()==-99){
					gotoLogin();
					success = false;
				}else{
					this.page = postPage;
					sendMsg(20101,"提交成功");
				}
			}else{
				// A non-null info is shown as the message, page stays unchanged, and the request
				// counts as failed.
				sendMsg(20101,postPage.getInfo());
				success = false;
			}
		}else if(t == 201){
			HttpResult hr = JsonParser.parseWithType(json, new HttpResultCommentType(this).getType());
			// A null HttpResult sends no message and still returns true.
			if(hr!=null){
				if(hr.getCode() == -99){
					gotoLogin();
					success = false;
				}else{
					sendMsg(20101,hr.getInfo());
				}
			}
		}
		return success;
	}
	
	
	@Override
	public void initView(boolean remote, Object data) {
		// Nothing renders until a page exists, so the call from onCreateView shows only data
		// supplied through setData.
		if(page!=null){
			boolean hasMore = page.hasMore();
			if(hasMore){
				listView.setPullLoadEnable(true);
			}else{
				listView.setPullLoadEnable(false);
			}
			List<TvMsgInfo> list = page.getResult();
			// && binds tighter than ||, so the list shows when the page has messages or is past
			// page 1. An empty page 1 hides the list.
			if(list!=null && list.size()!=0 || page.getPageNo()!=1 ){
				// A non-empty comment field is cleared and refocused; otherwise a non-empty search
				// field is refocused.
				if(commentEdit.getText().toString().length()>0){
					commentEdit.setText("");
					commentEdit.requestFocus();
				}else if(searchEdit.getText().toString().length()>0 ){
					searchEdit.requestFocus();
				}
				listView.setVisibility(View.VISIBLE);
				// The adapter is built once, with this program's locally stored liked ids and this
				// fragment as its like listener.
				if(adapter==null){
					adapter = new MessageListAdapter(getContext(),list);
					StringBuilder likeMids = LikeDao.getLikeMids(tvInfo.getId());
					adapter.setLikedIds(likeMids);
					adapter.setListener(this);
					listView.setAdapter(adapter);
				}else{
					// Page 1, from a new search or a post, replaces the list; later pages from
					// load-more are appended.
					if(page.getPageNo()==1){
						listView.stopLoadMore();
						adapter.setMessages(list);
					}else{
						listView.stopLoadMore();
						adapter.appendMessages(list);
					}
				}
			}else{
				listView.setVisibility(View.GONE);
			}
		}
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_listview, null);
		listView = (XListView)convertView.findViewById(R.id.listview);
		// Load-more stays off until initView sees a page that has more.
		listView.setPullLoadEnable(false);
		listView.setOnLoadMoreListener(this);
		
		inputLayout = convertView.findViewById(R.id.input_layout);
		commentEdit = (EditText) inputLayout.findViewById(R.id.commet_edit);
		searchEdit = (EditText) inputLayout.findViewById(R.id.search_edit);
		submitButton = (Button) inputLayout.findViewById(R.id.comment_btn);
		// Each field's focus listener hides the other field and shows the submit button.
		commentEdit.setOnFocusChangeListener(new SecondFieldFocusListener(this));
		searchEdit.setOnFocusChangeListener(new FirstFieldFocusListener(this));
		
		
		initView(false, null);
		return convertView;
	}
	

	@Override
	public boolean viewOnClick(View v) {
		// When the base class consumes the click, edit mode is left. Otherwise only the submit
		// button is handled here, and any other view leaves edit mode and returns false.
		boolean consume = super.viewOnClick(v);
		AppNavigator.hideKeyboard(v);
		if(consume){
			onClear();
		}else{
			switch (v.getId()) {
			case R.id.comment_btn:
				// Search is checked first, so when onClear has made both fields visible, a click
				// searches.
				if(searchEdit.getVisibility()==View.VISIBLE){
					String key = searchEdit.getText().toString().trim();
					if(key.length()==0){
						DialogUtils.showToast("请输入搜索关键词");
					}else{
						// A search always asks for page 1, so initView replaces the list with the
						// results.
						showProgress = true;
						Long tvid = tvInfo.getId();
						List<NameValuePair> params = new ArrayList<NameValuePair>(4);
						params.add(new BasicNameValuePair("tvid",String.valueOf(tvid)));
						params.add(new BasicNameValuePair("key",key));
						params.add(new BasicNameValuePair("pageNo","1"));
						params.add(new BasicNameValuePair("reqNo","30402"));
						String ltoken = PrefUtils.getString(getContext(), "ltoken");
						if(ltoken!=null && ltoken.length()>0){
							params.add(new BasicNameValuePair("ltoken",ltoken));
						}
						doPost("api",params,1001);
					}
				}else if(commentEdit.getVisibility()==View.VISIBLE){
					YunNanTV app = getApp();
					// Posting needs a logged-in user; with no app or no user, the login flow
					// starts.
					if(app==null || app.getCurrentUser()==null){
						gotoLogin();
					}else if(app.getCurrentUser().getUid()==null || app.getCurrentUser().getUid()==-2l){
						// uid -2 marks a third-party login
						DialogUtils.showToast("第3方登录用户不能参与留言");
					}else{
						// isloading blocks a second submit while a request is still in flight.
						if(isloading){
							DialogUtils.showToast("正在提交...");
						}else{
							String content = commentEdit.getText().toString().trim();
							if(content.length()==0){
								DialogUtils.showToast("请输入留言信息");
							}else if(content.length()<3 || content.length()>100){
								DialogUtils.showToast("留言信息长度为3-100字");
							}else{
								showProgress = true;
								Long tvid = tvInfo.getId();
								List<NameValuePair> params = new ArrayList<NameValuePair>(4);
								params.add(new BasicNameValuePair("tvid",String.valueOf(tvid)));
								params.add(new BasicNameValuePair("content",content));
								String ltoken = PrefUtils.getString(getContext(), "ltoken");
								if(ltoken!=null && ltoken.length()>0){
									params.add(new BasicNameValuePair("ltoken",ltoken));
								}
								// Type 200 routes the reply to the Page branch, which on success
								// replaces page with the returned list.
								doPost("user/comments!tvmsg",params,200);
							}
						}
					}
				}
				break;
			default:
				onClear();
				return false;
			}
		}
		// True for every click handled here, including those the base class consumed.
		return true;
	}
}
