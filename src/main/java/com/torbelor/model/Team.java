package com.torbelor.model;

/**
 * A team the user belongs to, stored with teamId as its id.
 */
public class Team {

	private int teamId;
	private String name;

	public Team() {
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public void setName(String name) {
		this.name = name;
	}
}
