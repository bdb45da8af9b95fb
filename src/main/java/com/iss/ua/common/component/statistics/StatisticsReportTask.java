/*
 * Background task for reporting Statistics on ConsumingTask. Its hooks have empty bodies and doJob
 * returns null.
 */
package com.iss.ua.common.component.statistics;

import android.content.Context;

import com.iss.ua.common.intf.ConsumingTask;

class StatisticsReportTask extends ConsumingTask<Statistics> {
	/**
	 * Set by the package-private constructor; nothing in this class reads it.
	 */
	private Context context;

	StatisticsReportTask(Context context) {
		this.context = context;
	}

	/**
	 * 任务执行之前的状况处理
	 * 
	 */
	protected void jobPre() {

	}

	/**
	 * 任务执行完成之后的状况处理
	 * 
	 * @param entity
	 *            要携带的数据对象
	 */
	@Override
	protected void jobDone(Statistics entity) {

	}

	/**
	 * 任务执行过程中的状况处理及反馈方法
	 * 
	 * @param entity
	 *            要携带的数据对象
	 */
	@Override
	protected void updateProgress(Statistics entity) {

	}

	/**
	 * 任务彻底取消之后的处理方法
	 */
	protected void doCancel() {

	}

	/**
	 * 任务具体执行方法
	 */
	@Override
	protected Statistics doJob(Statistics entity) {
		return null;
	}
}
