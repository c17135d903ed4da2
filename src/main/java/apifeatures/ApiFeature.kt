package apifeatures

import features.Feature

/** The features of API 34 and above. */
class ApiFeature : Feature()
