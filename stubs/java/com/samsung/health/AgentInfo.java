// Stand-in for the health service SDK's AgentInfo (com.samsung.health): the app receives it and
// reads nothing from it.
package com.samsung.health;

public class AgentInfo {
}
