/*
 * A profile's nickname and avatar address, held as given and fixed once built.
 */
package com.calleto.app.xianjinkuaihuan.bean;

public class UserInfo {
  private String nickName;
  private String headImg;

  public UserInfo(String nickName, String headImg) {
    this.nickName = nickName;
    this.headImg = headImg;
  }

  public String getNickName() {
    return nickName;
  }

  public String getHeadImg() {
    return headImg;
  }
}
