// Stand-in for Play services' Api: the token an API (LocationServices.API) is added to a
// GoogleApiClient with.
package com.google.android.gms.common.api;

public final class Api {
}
