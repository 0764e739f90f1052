/*
 * Shows a paged list of users: search results for a keyword when the type is 2, or, for other
 * types, a list for the given owner id. The list is loaded by the XXListView's refresh and
 * load-more callbacks, and both post with tag 1. httpJsonParse keeps the latest page, and initView
 * replaces the adapter's users on page 1 or appends them on later pages. listInput must be set
 * through setListInput before the view is created, since onCreateView calls onRefresh at once.
 */
package cn.dalterex.fragment.wjsj;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dalterex.R;
import cn.dalterex.adapter.list3.UserListAdapter;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.wjsj.WjsjUser;
import cn.dalterex.bean.wjsj.WjsjUserListInput;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.list.ListLoadListener;
import cn.dalterex.widget.list.XXListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WjsjUserListFragment extends BaseFragment implements ListLoadListener {
    private View rootView;
    private XXListView listView;
    /**
     * The last page parsed. Its pageNo drives the next load-more request and whether pull-to-load
     * stays enabled.
     */
    private Page<WjsjUser> page;
    /**
     * Created for the first page after a view is built and dropped in onDestroyView, so a rebuilt
     * view gets a new adapter bound to its own list.
     */
    UserListAdapter adapter;
    private WjsjUserListInput listInput;
    private View emptyView;

    public final void setListInput(WjsjUserListInput listInput) {
        this.listInput = listInput;
    }

    /**
     * 刷新回调方法
     */
    @Override
    public final void onRefresh() {
        // Type 2 posts reqNo 900108 to api with token, location and key. Every other type posts
        // type, id (the oid) and key to user/myWjsjInfo!users, without the progress dialog.
        if (listInput.getType().intValue() == 2) {
            List<NameValuePair> params = new ArrayList<NameValuePair>(
                    4);
            String ltokenStr = PrefUtils.getString(getContext(), "ltoken");
            if (ltokenStr != null && ltokenStr.length() > 0) {
                params.add(new BasicNameValuePair("ltoken", ltokenStr));
            }
            double[] locs = PrefUtils.getLocation(getContext());
            if (locs != null && locs.length == 2) {
                params.add(new BasicNameValuePair("lat", locs[0] + ""));

                params.add(new BasicNameValuePair("lng", locs[1] + ""));
            }
            params.add(new BasicNameValuePair("key", listInput.getKey()));
            params.add(new BasicNameValuePair("reqNo", "900108"));
            doPost("api", params, 1);
        } else {
            List<NameValuePair> params = new ArrayList<NameValuePair>(
                    4);
            params.add(new BasicNameValuePair("type", listInput.getType() + ""));

            params.add(new BasicNameValuePair("id", listInput.getOid() + ""));

            params.add(new BasicNameValuePair("key", listInput.getKey() + ""));
            String ltokenStr = PrefUtils.getString(getContext(), "ltoken");
            if (ltokenStr != null && ltokenStr.length() > 0) {
                params.add(new BasicNameValuePair("ltoken", ltokenStr));
            }
            showProgress = false;
            doPost("user/myWjsjInfo!users", params, 1);
        }
    }

    /**
     * 加载更多回调方法
     */
    @Override
    public final void onLoadMore() {
        // Without a loaded page there is nothing to continue from. Otherwise the request repeats
        // onRefresh's parameters with pageNo one past the current page, so after page 2 it asks
        // for page 3.
        if (page != null) {
            if (listInput.getType().intValue() == 2) {
                List<NameValuePair> params = new ArrayList<NameValuePair>(
                        4);
                String ltokenStr = PrefUtils.getString(getContext(), "ltoken");
                if (ltokenStr != null && ltokenStr.length() > 0) {
                    params.add(new BasicNameValuePair("ltoken", ltokenStr));
                }
                double[] locs = PrefUtils.getLocation(getContext());
                if (locs != null && locs.length == 2) {
                    params.add(new BasicNameValuePair("lat", locs[0] + ""));

                    params.add(new BasicNameValuePair("lng", locs[1] + ""));
                }
                params.add(new BasicNameValuePair("pageNo", (page.getPageNo() + 1) + ""));
                params.add(new BasicNameValuePair("key", listInput.getKey()));
                params.add(new BasicNameValuePair("reqNo", "900108"));
                doPost("api", params, 1);
            } else {
                List<NameValuePair> params = new ArrayList<NameValuePair>(
                        4);
                params.add(new BasicNameValuePair("type", listInput.getType() + ""));
                params.add(new BasicNameValuePair("pageNo", (page.getPageNo() + 1) + ""));

                params.add(new BasicNameValuePair("id", listInput.getOid() + ""));

                params.add(new BasicNameValuePair("key", listInput.getKey() + ""));
                String ltokenStr = PrefUtils.getString(getContext(), "ltoken");
                if (ltokenStr != null && ltokenStr.length() > 0) {
                    params.add(new BasicNameValuePair("ltoken", ltokenStr));
                }
                doPost("user/myWjsjInfo!users", params, 1);
            }

        }
    }

    @Override
    public boolean httpJsonParse(String result, boolean isCache, Object ob) {
        // A reply that fails to parse leaves page null and returns false. A successful one
        // replaces the previous page.
        page = (Page<WjsjUser>) JsonParser.parseWithType(result,
                new WjsjUserListPageType(this).getType());
        if (page == null) {
            return false;
        }
        return true;
    }

    @Override
    public void initView(boolean isCache, Object obj) {
        if (page != null) {
            // Any parsed page hides the empty hint and shows the list.
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            listView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                // The first adapter is built from this page's users, and the page-1 branch below
                // then sets them again.
                List<WjsjUser> users = page.getResult();
                adapter = new UserListAdapter(getContext(), users);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new WjsjUserListItemClickListener(this));
            }
            // Page 1 replaces the rows, as after a refresh; higher pages append to them.
            if (page.getPageNo() == 1) {
                adapter.setUsers(page.getResult());
            } else {
                adapter.addUsers(page.getResult());
            }
            // Pull-to-load stays on while pages remain: page 2 of 3 enables it, and page 3 of 3
            // turns it off.
            if (page.getTotalPages() > page.getPageNo()) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wjsj_list, null);
        if (rootView == null) {
            rootView = getView();
        }
        if (rootView != null) {
            emptyView = rootView.findViewById(R.id.fragment_list_empty_hit_tv);
            listView = (XXListView) rootView.findViewById(R.id.fragment_list_view);
            listView.setListLoadListener(this);
            // Load-more starts off until the first page shows that more exist. The first request
            // is sent here.
            listView.setPullLoadEnable(false);
            onRefresh();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public int topBlannerDisplay() {
        return 13;
    }


    @Override
    public String topBlannerTitle() {
        // A non-null key gives a search title, even for types other than 2. Otherwise type 0 is
        // titled 活动参与用户, and every other type 最近浏览用户.
        String keyStr = listInput.getKey();
        if (keyStr != null) {
            return "搜索  '" + keyStr + "'";
        }
        if (listInput.getType() == 0) {
            return "活动参与用户";
        }
        return "最近浏览用户";
    }

}
