// Stand-in for a measurement SDK instance's configuration (present once the instance is set up).
package com.nielsen.app.sdk;

public class InstanceConfig {
}
