/*
 * Feedback entry: the user's text, the reply, and when each was made.
 */
package com.tellenia.common.entity;

/**
 * 意见反馈
 *  <br>
 */
public class Feedback extends Entity {
  private static final long serialVersionUID = 1L;
  public String content;
  public String answer;
  public String answerTime;
  public String createTime;
}
