/*
 * Holds a SceneList list on top of BaseModel, and it stays null until setData is called.
 */
package com.qualetro.iot.vo;

import java.util.List;

public class RsSceneList extends BaseModel{

	
	private List<SceneList> data;

	 	
		
	public List<SceneList> getData() {
		return data;
	}

	public void setData(List<SceneList> data) {
		this.data = data;
	}

	
}
