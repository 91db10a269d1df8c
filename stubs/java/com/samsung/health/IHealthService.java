// Stand-in for the health service SDK's IHealthService (com.samsung.health): the app only
// declares a field of this type.
package com.samsung.health;

public interface IHealthService {
}
