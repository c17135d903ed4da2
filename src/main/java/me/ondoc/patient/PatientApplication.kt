package me.ondoc.patient

import android.app.Application

class PatientApplication : Application()
