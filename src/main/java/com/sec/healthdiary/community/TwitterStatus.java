/*
 * Holds one post's id, text, author screen name and display name, avatar URL and creation time,
 * copied at construction from either a user-timeline Status or a search Tweet. Both timelines of
 * the community list can then be shown through one set of getters.
 */
package com.sec.healthdiary.community;

import java.util.Date;

import twitter4j.Status;
import twitter4j.Tweet;

/**
 * One post as the timelines show it, from a timeline status or a search result, with the getters
 * of twitter4j.Tweet.
 */
public class TwitterStatus
{
	private long id;
	private String text;
	private String fromUser;
	private String fromUserName;
	private String profileImageUrl;
	private Date createdAt;

	public TwitterStatus(Status status)
	{
		id = status.getId();
		text = status.getText();
		// A Status carries its author as a User object, while a Tweet has the author fields on
		// itself.
		fromUser = status.getUser().getScreenName();
		fromUserName = status.getUser().getName();
		// The User's URL object is turned into a string to match the form that Tweet's
		// getProfileImageUrl returns.
		profileImageUrl = status.getUser().getProfileImageURL().toString();
		createdAt = status.getCreatedAt();
	}

	public TwitterStatus(Tweet tweet)
	{
		id = tweet.getId();
		text = tweet.getText();
		fromUser = tweet.getFromUser();
		fromUserName = tweet.getFromUserName();
		profileImageUrl = tweet.getProfileImageUrl();
		createdAt = tweet.getCreatedAt();
	}

	public long getId()
	{
		return id;
	}

	public String getText()
	{
		return text;
	}

	public String getFromUser()
	{
		return fromUser;
	}

	public String getFromUserName()
	{
		return fromUserName;
	}

	public String getProfileImageUrl()
	{
		return profileImageUrl;
	}

	public Date getCreatedAt()
	{
		return createdAt;
	}
}
