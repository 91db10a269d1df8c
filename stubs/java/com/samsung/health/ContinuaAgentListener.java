// Stand-in for the health service SDK's ContinuaAgentListener (com.samsung.health).
// uid names the meter; connectionType is how it is connected, stored by the app as a row's
// input type; state 0 is connected, 1 disconnected; code is the service's error code.
package com.samsung.health;

public interface ContinuaAgentListener {
    void onChannelStateChanged(String uid, int state, int connectionType);

    void onMeasuredDataReceived(String uid, MeasurementData data, int connectionType);

    void onAgentInfoReceived(String uid, AgentInfo agentInfo, int connectionType);

    void onHealthServiceError(String uid, int code, int connectionType);
}
