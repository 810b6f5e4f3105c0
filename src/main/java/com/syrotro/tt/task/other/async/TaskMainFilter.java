/*
 * Filters a task list on an AsyncTask worker thread and delivers the result on the main thread.
 * The caller fills a RequestParams with the list, a date range, state and project maps and a
 * timestamp, then executes this task with it. doInBackground copies the list, runs
 * TaskDataFilter.filterDataByConditions on the copy and writes the filtered list back into the
 * same RequestParams. onPostExecute then hands that list to the listener with the timestamp
 * unchanged.
 */
package com.syrotro.tt.task.other.async;

import android.os.AsyncTask;

import com.syrotro.tt.task.data.TaskDataFilter;
import com.syrotro.tt.task.data.model.TaskMainVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class TaskMainFilter extends AsyncTask<TaskMainFilter.RequestParams, Void, TaskMainFilter.RequestParams>{

	private OnFilterResultListener mOnFilterResultListener;
	
	public TaskMainFilter(OnFilterResultListener listener){
		mOnFilterResultListener = listener;
	}
	

	@SuppressWarnings("unchecked")
	@Override
	protected RequestParams doInBackground(RequestParams... params) {
		List<TaskMainVo> list  = new ArrayList<TaskMainVo>();
		// Only params[0] is read. Its list must be an ArrayList or this cast throws
		// ClassCastException; clone() copies the list but not the TaskMainVo objects in it, so the
		// filter works on a separate list holding the same items.
		ArrayList<TaskMainVo> datas = (ArrayList<TaskMainVo>) ((ArrayList<TaskMainVo>)params[0].getList()).clone();
		list.addAll(TaskDataFilter.filterDataByConditions(datas,
										params[0].getDate(),params[0].getDateEnd(),
										params[0].getState(),params[0].getProjectId()));

		
		// The caller's RequestParams is reused as the result: its list is replaced by the filtered
		// one.
		params[0].setList(list);
		return params[0];
	}
	
	@Override
	protected void onPostExecute(RequestParams result) {
		// Runs on the main thread; the listener given to the constructor is called here without a
		// null check.
		mOnFilterResultListener.onResult(result.getList(),result.getTimestamp());
	}
	public interface OnFilterResultListener{
		void onResult(List<TaskMainVo>list,long timestamp);
	}
	
	public static class RequestParams{
		private List<TaskMainVo> list;
		private Map<String, String> state;
		private Map<String, String> projectId;
		private long date;
		private long dateEnd;
		private long timestamp;
		public RequestParams() {
			super();
		}
		public RequestParams(long date,long dateEnd,long timestamp,
				Map<String, String> state, Map<String, String> projectId,List<TaskMainVo> list) {
			super();
			this.list = list;
			this.date = date;
			this.dateEnd = dateEnd;
			this.state = state;
			this.projectId = projectId;
			this.timestamp = timestamp;
		}
		
		public long getDateEnd() {
			return dateEnd;
		}
		public void setDateEnd(long dateEnd) {
			this.dateEnd = dateEnd;
		}
		public long getTimestamp() {
			return timestamp;
		}
		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}
		public long getDate() {
			return date;
		}
		public void setDate(long date) {
			this.date = date;
		}
		public Map<String, String> getState() {
			return state;
		}
		public void setState(Map<String, String> state) {
			this.state = state;
		}
		public Map<String, String> getProjectId() {
			return projectId;
		}
		public void setProjectId(Map<String, String> projectId) {
			this.projectId = projectId;
		}
		public List<TaskMainVo> getList() {
			return list;
		}
		public void setList(List<TaskMainVo> list) {
			this.list = list;
		}
	}
}
