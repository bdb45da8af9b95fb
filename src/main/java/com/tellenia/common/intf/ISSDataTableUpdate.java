/*
 * Contract for a table that can be synced: its name, the update time reported by the remote
 * server, and a synchronize call that takes a sync time.
 */
package com.tellenia.common.intf;

import com.tellenia.common.entity.InvokeResult;

public interface ISSDataTableUpdate {
	
	public String getTableName();

	public String getTableUpdateTimeFromRemoteServer() ;

	public InvokeResult synchronize(String syncTime);
}
