/*
 * Holds one row of the resource download queue: id, scene id, url, status, pos and scene type.
 * XmlResDownloadDao fills it through the setters. Only id, url and scene type can be read from
 * outside, because the other getters are private.
 */
package cn.com.xy.sms.sdk.db.entity;

public final class XmlResDownload {
	private long id;
	private String sceneId;
    private String url;
    private int status;    // 0 未下载 1 已下载
    private int pos;
    private int sceneType;
    
    private String getSceneId() {return this.sceneId;}
    
    private int getStatus() {return this.status;}
    
    private int getPos() {
      return this.pos;
    }
	
	public final long getId() {
	    return this.id;
	  }
	
	public final void setStatus(int status)
	  {
	    this.status = status;
	  }
	
	public final void setId(long id) {
	    this.id = id;
	}
	public final void setSceneId(String sceneId)
	  {
	    this.sceneId = sceneId;
	  }
	
	public final String getUrl(){
		return this.url;
	}
	
	public final void setPos(int pos)
	  {
	    this.pos = pos;
	  }
	
	public final void setUrl(String url)
	  {
	    this.url = url;
	  }
	
	public final int getSceneType() {
		return this.sceneType;
	}
	
	public final void setSceneType(int sceneType) {
		this.sceneType = sceneType;
	}
}
