// Stand-in for the social SDK's region type, which can't be had here: only the value that the app
// passes in its configuration.
package com.papaya.social;

public enum PPYSNSRegion {
	GLOBAL
}
