package com.talletia.rs.entity;

import java.io.Serializable;

/**
 * One report of the report list: its id and the name shown.
 */
public class ReportInfoEntity implements Serializable {
    private String playerId;
    private String playerName;

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }
}
