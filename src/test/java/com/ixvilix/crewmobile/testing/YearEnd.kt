package com.ixvilix.crewmobile.testing

/** Tests run by pom.xml's "year-end" test run, whose clock (the app's and the server's) starts at 31 Dec 2027 09:00 UTC. */
interface YearEnd
