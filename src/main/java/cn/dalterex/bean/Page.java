/*
 * Generic serializable page of results that tracks pageNo, pageSize, totalCount and a status. From
 * these it derives offsets, a page count and whether more items remain. The setters clamp pageNo
 * to at least 1 and pageSize to the range 2 to 200, and the default size is 10, so the page count
 * never divides by zero. The result starts as an empty immutable list, code starts at -1 and fee
 * at 0.
 */
package cn.dalterex.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Page<T> implements Serializable {
	public static final int DEFAULT_PAGE_SIZE = 10;
	private static final int MAX_PAGESIZE = 200;
	private static final int MIN_PAGESIZE = 2;
	private static final long serialVersionUID = 10L;
	private int pageNo = 1;
	private int pageSize = 10;
	private List<T> result = Collections.emptyList();
	private int totalCount = 0;
	private int fee=0;// 0 免费,1 收费
	private int code=-1;// 0 成功 否则失败
	private String info=null;// 提示信息

	public int getCode() {
		return code;
	}

	public int getFee() {
		return fee;
	}

	/**
	 * Zero-based offset of the first item on this page: pageNo 3 with pageSize 10 gives 20.
	 */
	public int getFirst() {
		return (this.pageNo - 1) * this.pageSize;
	}

	public String getInfo() {
		return info;
	}

	public int getPageNo() {
		return this.pageNo;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public List<T> getResult() {
		return this.result;
	}

	/**
	 * One-based position of the first item, one more than getFirst: pageNo 3 with pageSize 10
	 * gives 21.
	 */
	public long getStart() {
		return (this.pageNo - 1) * this.pageSize + 1;
	}

	public int getTotalCount() {
		return this.totalCount;
	}

	/**
	 * Rounds up: 25 items at size 10 give 2 full pages plus 1 for the remainder, so 3. A negative
	 * totalCount reports 1 page, and 0 reports 0.
	 */
	public long getTotalPages() {
		if (this.totalCount < 0) {
			return 1L;
		}
		long count = this.totalCount / this.pageSize;
		if (this.totalCount % this.pageSize > 0) {
			++count;
		}
		return count;
	}

	/**
	 * True only when this page holds items and more lie beyond it. With totalCount 25 and size 10,
	 * page 2 gives 25 > 20, so true; page 3 gives 25 > 30, so false.
	 */
	public boolean hasMore() {
		return this.totalCount > 0 && this.result != null && this.result.size() != 0
				&& this.totalCount > this.pageNo * this.pageSize;
	}

	public boolean isEmpty() {
		return this.result == null || this.result.size() == 0;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Zero or negative values become 1, so numbering starts at page 1.
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
		if (pageNo <= 0) {
			this.pageNo = 1;
		}
	}

	/**
	 * Clamps to the range 2 to 200: 1 becomes 2, 500 becomes 200, and 50 stays 50.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		if (pageSize < 2) {
			this.pageSize = 2;
		}
		if (pageSize > 200) {
			this.pageSize = 200;
		}
	}

	public void setResult(List<T> result) {
		this.result = result;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
