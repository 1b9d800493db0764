// Fast mode only: the browser globals that the JavaScript engine lacks.

// Base64 to a string of bytes, as a browser's atob.
function atob( s )
{
	var k = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/", b = "", n = 0, bits = 0;
	for( var i = 0; i < s.length; i++ ) {
		var v = k.indexOf( s.charAt(i) );
		if( v < 0 ) continue;
		n = (n << 6) | v; bits += 6;
		if( bits >= 8 ) { bits -= 8; b += String.fromCharCode( (n >> bits) & 255 ); }
	}
	return b;
}
